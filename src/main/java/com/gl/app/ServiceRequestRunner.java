/*
 * Sends one request to host/version/brandid/servicePath, by POST for two actions and by GET for
 * the rest, and decides the fate of the reply in one finally block. A 403 goes to validateSignIn,
 * which either stores fresh tk/an/kn values or tries a re-login. It may then queue the same
 * request again through requstServiceMethod. Most save methods write KcUserConfig keys or the
 * PREFS_KC2011 preferences only for a present response whose result is 0. Each save method catches
 * its own exceptions, so a bad field never escapes the runner.
 */
package com.gl.app;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;

import com.cz.yuebo99.R;
import com.quadalor.base.CustomLog;
import com.quadalor.base.KcHttpTools;
import com.quadalor.base.KcJsonTool;
import com.quadalor.base.KcNetWorkTools;
import com.quadalor.base.KcUserConfig;
import com.quadalor.base.db.provider.KcAction;
import com.quadalor.base.db.provider.KcMoreApp;
import com.quadalor.item.KcMoreAppItem;
import com.quadalor.item.KcMoreAppItemList;
import com.quadalor.json.me.JSONArray;
import com.quadalor.json.me.JSONException;
import com.quadalor.json.me.JSONObject;
import com.quadalor.service.KcCoreService;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Hashtable;
import java.util.Map;

/**
 * Runs one service request, then hands the response to a per-action handler in the finally block,
 * so that handler runs on every path: no network, or an exception (responseObject is still null).
 * After a 403 whose request is sent again, only the request sent again answers the action.
 */
public class ServiceRequestRunner implements Runnable {

    /**
     * Passed to returnParamStr to choose how the parameters are built, and to
     * saveInstallRecordFlag, which acts only on "uid" and "key".
     */
    private final String paramMode;

    private final Context appContext;

    /**
     * Raw Hashtable given to returnParamStr. A request sent again after a 403 reuses the same
     * instance unchanged.
     */
    private final Hashtable extraParams;

    /**
     * Chooses POST or GET, and which handler or the broadcast takes the reply. It is matched by
     * exact, case-sensitive string equality.
     */
    private final String actionName;

    /**
     * Appended after the brand id; for example "account/reg" gives
     * host/version/brandid/account/reg.
     */
    private final String servicePath;
    
    /**
     * Only stores its arguments; nothing is sent until run. The argument order differs from
     * requstServiceMethod's, which takes the path and values before the action and mode.
     */
    public ServiceRequestRunner(String action, String paramMode, Context appContext, String servicePath, Hashtable extraParams) {

        this.actionName = action;

        this.paramMode = paramMode;

        this.appContext = appContext;

        this.servicePath = servicePath;

        this.extraParams = extraParams;

    }

    /**
     * Network I/O and any re-login happen on the calling thread, which blocks until a reply or an
     * exception.
     */
    public void run() {

        JSONObject responseObject = null;
        // Set only just before the early return, so the finally block can tell a request handed on
        // from one that ended here.
        boolean resent = false;

        // Fallback message, kept when there is no network or when an exception is thrown before a
        // response arrives.
        String responseMessage = "{\"result\":-99,\"reason\":\"网络连接失败，请检查你的网络!\"}";

        try {

            // With no network nothing is sent and responseObject stays null, so save methods get
            // null and a broadcast carries the fallback message.
            if (KcNetWorkTools.isNetworkAvailable(appContext)) {

                String agwHost = KcHttpTools.getInstance(appContext).getCurrentAgwHost();

                // Example: host H, version V and brand id B with path account/reg give
                // H/V/B/account/reg.
                String serviceUrl = agwHost + "/" + AppConfig.appVersion + "/" + AppConfig.resources.getString(R.string.brandid) + "/" + servicePath;

                // returnParamStr builds the query or body string from extraParams according to
                // paramMode.
                String params = KcCoreService.returnParamStr(appContext, this.extraParams, paramMode);

                // Only these two actions are POSTed with params as the body; all others send
                // params in the GET query string.
                if (actionName.equals("com.kc.logic.backup_conacts") || actionName.equals("com.kc.logic.countaction")) {

                    responseObject = KcHttpTools.getInstance(appContext).sendPostRequest(serviceUrl, appContext, params);

                } else {

                    // GET appends the parameters after "?" and tells doGetMethod whether the
                    // device is on Wi-Fi.
                    responseObject = KcHttpTools.getInstance(appContext).doGetMethod(serviceUrl + "?" + params, KcCoreService.isWifi(appContext));
                }

                // The log shows the parameters after "?" even for a POST, where they were actually
                // sent as the body.
                CustomLog.i("KcCoreService", "SendRequestUrl=" + serviceUrl + "?" + params);

                // A null reply from either send method keeps the broadcast message at the fallback
                // text.
                if (responseObject != null)
                    responseMessage = responseObject.toString();
                else
                    responseMessage = "{\"result\":-99,\"reason\":\"网络连接失败，请检查你的网络!\"}";

                // 判断是否签名验证返回
                String result = KcJsonTool.GetStringFromJSON(responseObject, "result");
                // Only the exact string "403" starts sign handling. Every other result goes
                // straight to the finally block with the response text as the message.
                if (result.equals("403")) {
                    // validateSignIn returns {Boolean, String}: whether the request may be sent
                    // again, and the message to pass on.
                    Object[] signResult = validateSignIn(appContext, responseObject, responseMessage);
                    // When no resend is allowed, the message may now be a bare login result code,
                    // which the broadcast passes on as msg.
                    boolean isFinishSign = (Boolean) signResult[0];
                    responseMessage = (String) signResult[1];
                    if (isFinishSign) {
                        // Re-issues the same request with the same parameters. The finally block
                        // then leaves this action to the request sent again.
                        KcCoreService.requstServiceMethod(appContext, servicePath, this.extraParams, actionName, this.paramMode);
                        // resent is set only after the resend call returns. If that call throws,
                        // the catch runs with resent still false and the action is handled here
                        // with the current message.
                        resent = true;
                        // The return still runs the finally block, which does nothing for a resent
                        // request.
                        return;
                    }
                }
            }
        } catch (Exception e) {

            // The exception is only printed. The finally block still hands the current
            // responseObject and message to the handler or the broadcast.
            e.printStackTrace();

        } finally {

            // Actions with a save handler are never broadcast. Only unmatched actions reach the
            // broadcast at the end.
            if (resent) {
                // 重发的请求处理应答
            } else if (actionName.equals("com.quadalor.action.upgrade")) {
                // Runs for every upgrade reply, including a null one when offline.
                saveUpgradeInfo(responseObject);
            } else if (actionName.equals("com.quadalor.action.sas_cpcactive")) {
                // 无需处理
            } else if (actionName.equals("com.kc.logic.recordinstall")) {
                // paramMode is passed on so that only the matching pending install flag is
                // cleared.
                saveInstallRecordFlag(responseObject, paramMode);
            }else if (actionName.equals("com.kc.logic.feedback")) {
                // 无需处理
            }else if (actionName.equals("com.eliao.action.appserver_template_config")) {
            	saveWapUrls(responseObject);
          	} 
          	else if (actionName.equals("com.eliao.action.moreappinfo")) {
        		saveMoreAppList(appContext,responseObject);
        	}else if (actionName.equals("com.eliao.action.term_conf_goods_cfg")) {
        		saveGoodsConfig(responseObject);
        	}else if (actionName.equals("com.kc.logic.countaction")) {
        		// Offline or after an exception this receives null, and the stored records are
        		// kept.
        		deleteActionsOnSuccess(responseObject);
        	}
          	else if (actionName.equals("com.kc.postsendnote.number")){
          		checkPostSendResult(responseObject);
          	}
          	else if (actionName.equals("com.kc_reportactive")){
          		saveReportActiveDay(appContext, responseObject);
          	}
          	else if (actionName.equals("com.kc.logic.check_contacts")) {
           		saveContactInfo(appContext,responseObject);
           	} 
          	else if (actionName.equals("com.eliao.action.ad_config")) {
          		saveAdConfig(responseObject);
          	} 
          	else {

              	// Each run builds a new intent whose action is actionName itself, so receivers
              	// listen for the same string that was passed in.
              	Intent intent = new Intent();
                intent.setAction(actionName);
                // The broadcast is limited to this app's own package. "msg" carries either the
                // response JSON text or the fallback message.
                intent.setPackage(appContext.getPackageName());
                intent.putExtra("msg", responseMessage);
                appContext.sendBroadcast(intent);
              }

            }

        }

	// 套餐列表
	private void saveGoodsConfig(JSONObject root) {
		// Nothing is saved unless result is 0. The flag has its own try, so a missing flag does
		// not stop the goods list from being saved.
		try {
			// A missing result throws JSONException and skips everything through the outer catch.
			if (root != null && root.getInt("result") == 0) {
				try {
					KcUserConfig.setData(appContext, "APPSERVER_GOODS_CONFIG_FLAG", root.getString("flag"));
				} catch (Exception ex) {
					ex.printStackTrace();
				}

				// goods_list and adver_list are both required. A missing goods_list skips
				// everything after the flag. A missing adver_list leaves the new goods list stored
				// but skips the broadcast and the banner.
				JSONArray goodsListArray = root.getJSONArray("goods_list");
				// Stored as JSON text, so readers parse it back themselves.
				KcUserConfig.setData(appContext, "RechargeGoodsInfo", goodsListArray.toString());

				JSONArray adverList = root.getJSONArray("adver_list");
				// Sent before the banner is handled, so a failure while parsing the banner does
				// not suppress this broadcast.
				Intent intent = new Intent("rechage_package");
				// This broadcast has no package set, unlike the one in run.
				appContext.sendBroadcast(intent);

				if(adverList != null){
					// Only the first ad entry is used. An empty adver_list throws here and the
					// banner is left unchanged.
					JSONObject adObject = adverList.getJSONObject(0);
					String oldImageUrl = KcUserConfig.getDataString(appContext, "bannerimageurl");
					String newImageUrl = adObject.getString("image");
					
					// The banner fields are rewritten only when the image URL differs from the
					// stored one, which includes having none stored.
					if(oldImageUrl.equals("") || !oldImageUrl.equals(newImageUrl)){
						KcUserConfig.setData(appContext, "bannerimageurl", newImageUrl);
						// url and name are read after the image is stored. An entry without url
						// therefore keeps the new image with the old url and name.
						KcUserConfig.setData(appContext, "bannerweburl", adObject.getString("url"));
						KcUserConfig.setData(appContext, "bannername", adObject.getString("name"));
					}
						
				}

			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

  /**
   * Stores the more-apps groups from data_list, then the check-in texts. The check-in block sits
   * outside the inner try, so it still runs when the app list fails. A missing checkin object
   * throws to the outer catch.
   */
  private void saveMoreAppList(Context context,JSONObject root){
    	
    try {
      
      // A null root or a non-zero result writes nothing; a missing result throws and is printed.
      if(root != null
          && root.getInt("result")==0){
       	
        // The flag is isolated, so a missing flag does not block the app list.
        try {
			KcUserConfig.setData(context, "APPSERVER_MORECONFIG_FLAG", root.getString("flag"));
		} catch (Exception e) {
			e.printStackTrace();
		}
		try{
          ArrayList<KcMoreAppItemList> list = new ArrayList<KcMoreAppItemList>();
          // Keep this ahead of the loop, whose getUserAppFlag calls read KcMoreApp.userAppList and
          // userTargetList.
          KcMoreApp.getUserTarget(context);
          //用于存放数据
          KcUserConfig.setData(context,"JKey_MoreDataList", root.getJSONArray("data_list").toString());
          // The raw data_list is stored before parsing, so it is kept even if an item below fails.
          JSONArray dataList = root.getJSONArray("data_list");
          if (dataList != null) {
            int len = dataList.length();
            // Each group becomes one KcMoreAppItemList in server order. For example, three groups
            // give three entries, and only the first is marked "y".
            for (int i = 0; i < len; i++) {
              JSONObject data = dataList.getJSONObject(i);
              KcMoreAppItemList morelist = new KcMoreAppItemList();
              // id, img, name and app_list are required in every group. Any missing key throws,
              // and the insert below never runs.
              morelist.setId(data.getInt("id"));
              morelist.setImage(data.getString("img"));
              morelist.setName(data.getString("name"));
              
              // 第一个分组默认选中
              if (i == 0) {
                  morelist.setSelected("y");
              } else {
                  morelist.setSelected("n");
              }
              
              JSONArray list_app = data.getJSONArray("app_list");
              ArrayList<KcMoreAppItem> applist = new ArrayList<KcMoreAppItem>();
              JSONObject jo;
              for (int j = 0, le = list_app.length(); j < le; j++) {
                  jo = list_app.getJSONObject(j);
                  String target = jo.getString("target");
                  String pkg_version = jo.getString("pkg_version");
                  // The installed and type flags are fixed here from KcMoreApp's lists as loaded
                  // above. They reflect install state at parse time, not at display time.
                  KcMoreAppItem kcMoreAppItem = new KcMoreAppItem(jo.getString("name"), jo.getString("icon"), jo.getString("type"),
                  		target,jo.getString("down_url"),
                  		pkg_version,jo.getString("des"),jo.getString("tips"),
                  		getUserAppFlag(target, pkg_version),getAppTypeFlag(target));
                  applist.add(kcMoreAppItem);
              }
              morelist.setAppList(applist);

              list.add(morelist);
          }
          }
         
          // The insert runs only after every group and app has parsed. One bad item skips the
          // whole insert.
          KcMoreApp.insertMoreApp(list, context);
        
		}catch(Exception ex){
			ex.printStackTrace();
		}
		
		//更新签到页面相关文案信息
		JSONObject checkinObject = root.getJSONObject("checkin");
		// tips is written before title, so a checkin without title keeps the new tips and the old
		// header.
		KcUserConfig.setData(context,"sign_explain", checkinObject.getString("tips"));
		KcUserConfig.setData(context,"sign_header", checkinObject.getString("title"));
      }
      
    } catch (JSONException e) {
      e.printStackTrace();
    }
    
  }
    
  /**
   * Returns "2" only for target "3034" (case-insensitive), and "1" for everything else.
   */
  public String getAppTypeFlag(String targetId){
	  if(targetId.equalsIgnoreCase("3034")){
		return "2";
	  }
	  return "1";
  }
  
  /**
   * 查询该应用是否已安装
   * @param targetId
   * @param appVersion
   * @return
   * y 未安装
   * n 已安装
   */
  public String getUserAppFlag(String targetId,String appVersion){
	  // An entry in userAppList counts as installed whatever the version. A userTargetList entry
	  // counts only on an exact key and version match, so the same target at another version
	  // yields "y".
	  for (int i = 0, len = KcMoreApp.userAppList.length; i < len; i++) {
		  // userAppList is matched case-insensitively, while userTargetList keys and versions must
		  // match exactly. Example: target "Abc" gives "n" against a list entry "abc", but would
		  // not match a map key "abc".
		  if (targetId.equalsIgnoreCase(KcMoreApp.userAppList[i])) {
			  return "n";
		  }
	  }
	  for (Map.Entry<String, String> entry : KcMoreApp.userTargetList.entrySet()) {
		  String key = entry.getKey();
		  String value = entry.getValue();
		  if(key.equals(targetId) && value.equals(appVersion)){
			  return "n";
		  }
	  }
	  return "y";
  }

  //保存广告配置信息
    private void saveAdConfig(JSONObject result) {
    	try{
    		// A missing result or data ends in the catch-all, and nothing is committed.
    		if(result != null && result.getInt("result") == 0){
    			try {
    				KcUserConfig.setData(appContext, "APPSERVER_AD_CONFIG_FLAG", result.getString("flag"));
    			} catch (Exception ex) {
    				ex.printStackTrace();
    			}
   		
    			// All slots go into one editor and one commit, so a failure before commit leaves
    			// every stored slot unchanged.
    			JSONObject adConfig = result.getJSONObject("data");
    			// Written straight to the PREFS_KC2011 preferences file. Each slot is stored under
    			// "JKEY_AD_CONFIG_" plus the server's slot id, so slot 300001 becomes
    			// JKEY_AD_CONFIG_300001.
    			SharedPreferences.Editor editor = appContext.getSharedPreferences("PREFS_KC2011", Context.MODE_PRIVATE).edit();
    			editor.putString("JKEY_AD_CONFIG_000001", KcJsonTool.GetStringFromJSON(adConfig, "000001"));
    			editor.putString("JKEY_AD_CONFIG_100001", KcJsonTool.GetStringFromJSON(adConfig, "100001"));
    			editor.putString("JKEY_AD_CONFIG_300001", KcJsonTool.GetStringFromJSON(adConfig, "300001"));
    			editor.putString("JKEY_AD_CONFIG_300002", KcJsonTool.GetStringFromJSON(adConfig, "300002"));
    			editor.putString("JKEY_AD_CONFIG_300201", KcJsonTool.GetStringFromJSON(adConfig, "300201"));
    			editor.putString("JKEY_AD_CONFIG_300601", KcJsonTool.GetStringFromJSON(adConfig, "300601"));
    			editor.putString("JKEY_AD_CONFIG_301101", KcJsonTool.GetStringFromJSON(adConfig, "301101"));
    			editor.putString("JKEY_AD_CONFIG_301601", KcJsonTool.GetStringFromJSON(adConfig, "301601"));
    			editor.putString("JKEY_AD_CONFIG_303401", KcJsonTool.GetStringFromJSON(adConfig, "303401"));
    			editor.putString("JKEY_AD_CONFIG_303801", KcJsonTool.GetStringFromJSON(adConfig, "303801"));
    			editor.putString("JKEY_AD_CONFIG_303701", KcJsonTool.GetStringFromJSON(adConfig, "303701"));
    			// commit writes synchronously on this worker thread before the method returns.
    			editor.commit();
    		}
	
    	}catch(Exception e){
    		e.printStackTrace();
    	}
    }

    private void saveContactInfo(Context context,JSONObject result) {
    	try {
    		if (result != null) {
    			// A missing result or contactnum throws JSONException, and nothing is written.
    			String successStatus = result.getString("result");
    			if (successStatus.equals("0")) {
    				// The count is trimmed before parsing. A non-numeric value throws
    				// NumberFormatException and nothing else is saved.
    				int contactnum = Integer.parseInt(result.getString("contactnum").trim());
    				// Saved as an int before the dates, so a valid count is kept even when both
    				// dates fail.
    				KcUserConfig.setData(context, "ContactServerNum", contactnum);

    				SimpleDateFormat df = null,df1 = null;
    				// The server sends "yyyy-MM-dd HH:mm:ss". Only the date part is stored, in
    				// df1's format with its trailing space.
    				df = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");//设置日期格式
    				// Both formats use the default time zone, so the stored day is the calendar
    				// day named in the server string.
    				df1 = new SimpleDateFormat("yyyy年MM月dd日 ");//设置日期格式

    				// Each date has its own try, so a bad lastbackup does not block lastrenew.
    				try {
    					String lastBackupTime = KcJsonTool.GetStringFromJSON(result, "lastbackup");
    					// A value without the time part fails df.parse, and only this date is
    					// skipped.
    					Date date = df.parse(lastBackupTime);
    					KcUserConfig.setData(context,"ContactBakTime",df1.format(date));
    				} catch (Exception e) {
    					e.printStackTrace();
    				}

    				try {
    					String lastrenew = KcJsonTool.GetStringFromJSON(result, "lastrenew");
    					Date date1 = df.parse(lastrenew);
    					KcUserConfig.setData(context,"ContactRenewBakTime",df1.format(date1));
    				} catch (Exception e) {
    					e.printStackTrace();
    				}
    			}
    		}
    	} catch (NumberFormatException e) {
    		e.printStackTrace();
    	} catch (JSONException e) {
    		e.printStackTrace();
    	}
    }

	// 接口appserver_template_config，应用跳转WAP链接
	private void saveWapUrls(JSONObject result) {

		// A null result writes nothing.
		if (result != null) {
			try {
				// A missing or non-zero result returns without writing anything.
				if (result.getInt("result") != 0) {
					return;
				}
			} catch (JSONException e) {
				e.printStackTrace();
				return;
			}
			try{
				// wap_target_url and wap_account_details are required. If either is missing, the
				// flag, call_log and VIP entries are all skipped.
				JSONObject wapUrls = result.getJSONObject("wap_target_url");

				JSONObject wapAccountDetails = wapUrls.getJSONObject("wap_account_details");
				KcUserConfig.setData(appContext, "account_details", wapAccountDetails.getString("url"));

				try {
					// Written after account_details, so the flag is only saved once that URL has
					// been stored.
					KcUserConfig.setData(appContext, "APPSERVER_TEMPLATE_CONFIG", result.getString("flag"));
				} catch (Exception ex) {
					ex.printStackTrace();
				}

				try{
					JSONObject wapCallLog = wapUrls.getJSONObject("wap_call_log");
					KcUserConfig.setData(appContext, "call_log", wapCallLog.getString("url"));
				}catch(Exception ex){
					ex.printStackTrace();
				}

				try{
					JSONObject wapVipCenter = wapUrls.getJSONObject("wap_vip_center");
					KcUserConfig.setData(appContext, "vip_center_url", wapVipCenter.getString("url"));
					// url, info and desc are written one at a time, so a missing desc leaves the
					// new url and info stored.
					KcUserConfig.setData(appContext, "vip_center_info", wapVipCenter.getString("info"));
					KcUserConfig.setData(appContext, "vip_center_desc", wapVipCenter.getString("desc"));
				}catch(Exception ex){
					ex.printStackTrace();
				}

			}catch(JSONException e){
				e.printStackTrace();
			}
			
			// recommend_url is handled independently of the WAP block above.
			try{
				JSONObject recommendUrl = result.getJSONObject("recommend_url");
				// friend_invite takes the sms field of recommend_url. A missing recommend_url
				// throws and is printed, and nothing is written.
				KcUserConfig.setData(appContext, "friend_invite", KcJsonTool.GetStringFromJSON(recommendUrl, "sms"));
			}catch(Exception ex){
				ex.printStackTrace();
			}
		}



	}

	/**
	 * Only parses the result. A success triggers no further action.
	 */
	public void checkPostSendResult(JSONObject results) {
		try {

			if (results != null) {
				// A missing result throws and is only printed; either way nothing is stored.
				String result = results.getString("result");
				if (result.equals("0")) {
					// 回传成功,未有额外操作
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public void saveReportActiveDay(Context context,JSONObject results){
		try {
		if(results != null){
		  String result = results.getString("result");
		  if(result.equals("0")){
			  // On success, stores today's local date as yyyy-MM-dd.
			  SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd");
			  // The date is taken when the reply is handled, in the default time zone, not when
			  // the request went out.
			  String reportDate = df.format(new Date());
			  KcUserConfig.setData(context, "report_on_active_day", reportDate);
		  }
		}
		} catch (Exception e) {
		e.printStackTrace();
	  }
	}

		// 保存安装记录
	public void saveInstallRecordFlag(JSONObject results, String checkStr) {
		try {
			if (results != null) {
				// A missing result throws and is printed, leaving both pending flags as they were.
				String result = results.getString("result");
				if (result.equals("0")) {
					// checkStr is the request's paramMode. Success clears the pending flag for
					// that mode only. Any other mode changes nothing.
					if (checkStr.equals("uid")) {
						KcUserConfig.setData(appContext, "recordinstall_with_uid", false);
					} else if (checkStr.equals("key")) {
						KcUserConfig.setData(appContext, "recordinstall_no_uid", false);
					}
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	// 保存升级信息
	public void saveUpgradeInfo(JSONObject results) {
		// There is no result check. Whatever response reaches here, null included, overwrites the
		// stored upgrade fields.
		try {
			// Keys are written in this order, so an exception part-way leaves earlier keys updated
			// and later ones unchanged.
			KcUserConfig.setData(appContext, "JKey_UpgradeUrl",
					KcJsonTool.GetStringFromJSON(results, "update_addr"));
			KcUserConfig.setData(appContext, "JKey_UpgradeInfo",
					KcJsonTool.GetStringFromJSON(results, "update_info"));
			KcUserConfig.setData(appContext, "JKey_new_version",
					KcJsonTool.GetStringFromJSON(results, "new_version"));
			KcUserConfig.setData(appContext, "JKey_UpgradeMandatory",
					KcJsonTool.GetStringFromJSON(results, "mandatory"));
			KcUserConfig.setData(appContext, "jkey_upgradetipsnumber",
					KcJsonTool.GetStringFromJSON(results, "tips_number"));
			CustomLog.i("update", KcJsonTool.GetStringFromJSON(results, "update_addr")
					+ " update_info" + KcJsonTool.GetStringFromJSON(results, "update_info"));
		} catch (Exception ex) {
			ex.printStackTrace();
		}
	}

        /**
         * Returns {Boolean retry, String message}. If the stored tk/an/kn already equal the
         * server's, the signature was not the problem, so a re-login is tried instead. Otherwise
         * the new values are stored and a retry is allowed.
         */
        public Object[] validateSignIn(Context context,
                JSONObject responseObject, String resultContent) {

            Object[] results = new Object[2];
            // an and kn read as 1 when nothing is stored.
            String tk = KcUserConfig.getDataString(appContext, "sign_tk");
            int an = KcUserConfig.getDataInt(appContext, "sign_an", 1);
            int kn = KcUserConfig.getDataInt(appContext, "sign_kn", 1);
            String newTk = KcJsonTool.GetStringFromJSON(responseObject, "tk");

            // 判断是否需要重新签名.
            if (tk.equals(newTk)
                    && an == KcJsonTool.GetIntegerFromJSON(responseObject, "an")
                    && kn == KcJsonTool
                            .GetIntegerFromJSON(responseObject, "kn")) {
                // 本地签名与服务器签名一致仍报403,需要重新登录
                if (KcUserConfig.getDataBoolean(context,
                        "is_need_validate_login", true)) {
                    // Re-login is gated by is_need_validate_login, which defaults to true. After a
                    // success it is set to false, and while it stays false later matching 403s
                    // return false without logging in.
                    JSONObject loginJSON = ApiHelper.requestLogin(
                            KcUserConfig.getDataString(context,
                                    "PREFS_ID_OF_KC"),
                            KcUserConfig.getDataString(context,
                                    "PREFS_PASSWORD_OF_KC"), appContext);
                    // The login request runs synchronously on this thread with the stored id and
                    // password, and only its result field is examined.
                    String loginResult = KcJsonTool.GetStringFromJSON(
                            loginJSON, "result");
                    // 重新登录成功.
                    if (loginResult.equals("0")) {
                        KcUserConfig.setData(context,
                                "is_need_validate_login", false);
                        results[0] = true;
                        results[1] = resultContent;
                    } else {
                        results[0] = false;
                        // On failure the message becomes the login result code rather than JSON.
                        results[1] = loginResult;
                    }
                } else {
                    results[0] = false;
                    results[1] = resultContent;
                }
            } else {
                // Any difference in tk, an or kn lands here, and all three are overwritten
                // together. Example: a stored an of 1 against a response an of 2 stores the
                // response's tk, an 2 and its kn, then allows the resend.
                KcUserConfig.setData(appContext, "sign_tk", KcJsonTool
                        .GetStringFromJSON(responseObject, "tk"));
                KcUserConfig.setData(appContext, "sign_an", KcJsonTool
                        .GetIntegerFromJSON(responseObject, "an"));
                KcUserConfig.setData(appContext, "sign_kn", KcJsonTool
                        .GetIntegerFromJSON(responseObject, "kn"));

                results[0] = true;
                results[1] = resultContent;
            }
            return results;
        }

        	/**
        	 * Server-confirmed success (result 0) clears the stored action records. Any other
        	 * result keeps them for a later report.
        	 */
        	public void deleteActionsOnSuccess(JSONObject json){
		// The whole response is logged, null included, before any check.
		CustomLog.i("KcCoreService", "root=" + json);
		if (json != null) {
			try {
				// A missing or non-numeric result throws and is printed, so the records are kept.
				int result = json.getInt("result");
				if (result == 0) {
					// 回传成功,删除已经回传的记录
					KcAction.deleteActionInfo(appContext);
				}
			} catch (Exception ex) {
				ex.printStackTrace();
			}
		}
	}

}
