package com.gl.app;

import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;

/**
 * The banner's image loads need no callback: the display options already show ad_default_img.
 */
public class AdLoadingListener extends SimpleImageLoadingListener {
}
