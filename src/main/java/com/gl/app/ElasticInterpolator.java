/*
 * Elastic easing curves for Android animations: getInterpolation maps progress through an ease-in,
 * ease-out or ease-in-out sine wave damped by powers of two, chosen by the Direction given at
 * construction.
 */
package com.gl.app;

import android.view.animation.Interpolator;

public class ElasticInterpolator implements Interpolator {
	private float amplitude;
	private float period;
	private Direction mode;
	public ElasticInterpolator(Direction mode,float amplitude,float period) {
		this.mode=mode;
		this.amplitude=amplitude;
		this.period=period;
	}
	/**
	 * With default amplitude 1 and period 0.3, s is 0.075; k=0.5 gives t=-0.5, 2^-5=0.03125 and
	 * sin(-12.04)=0.5, so the result is about -0.0156, a dip below the start.
	 */
	private float easeIn(float k,float amplitude,float period) {
        float s;
        // Endpoints come back exactly; inputs of 1 or more are pinned to 1, negative inputs are
        // not clamped.
        if (k == 0) {
            return 0;
        }if (k >= 1.0f) {
            return 1.0f;
        } period = (period == 0) ? 0.3f : period;        
        // Any amplitude below 1, negatives included, is raised to 1, which keeps 1/amplitude
        // inside asin's domain in the else branch; only the parameter changes, not the field.
        if (amplitude == 0 || amplitude < 1) {
            amplitude = 1;
            s = period / 4;
        } else {
            s = (float) (period / (2 * Math.PI) * Math.asin(1.0f / amplitude));
        }
        float t = k - 1.0f;
        return -(float) (amplitude * Math.pow(2, 10 * t)
                * Math.sin((t - s) * (2 * Math.PI) / period));
    }
	private float easeOut(float k,float amplitude,float period) {
        float s;
        if (k == 0) {
            return 0;
        }
        if (k >= 1.0f) {
            return 1.0f;
        }
        period = (period == 0) ? 0.3f : period;
        if (amplitude == 0 || amplitude < 1) {
            amplitude = 1;
            s = period / 4;
        } else {
            s = (float) (period / (2 * Math.PI) * Math.asin(1.0f / amplitude));
        }
        // Same numbers at k=0.5: 0.03125 × sin(8.90)=0.5, plus 1, gives about 1.0156, an overshoot
        // past the end value.
        return (float) (amplitude * Math.pow(2, -10 * k)
                * Math.sin((k - s) * (2 * Math.PI) / period) + 1.0f);
    }
	private float easeInOut(float k,float amplitude,float period) {
        float s;
        if (k == 0) {
            return 0;
        }
        if (k >= 1.0f) {
            return 1;
        }
         // Default period here is 0.3 × 1.5 = 0.45.
         period = (period == 0) ? (0.3f * 1.5f) : period;
        if (amplitude == 0 || amplitude < 1) {
            amplitude = 1;
            s = period / 4;
        } else {
            s = (float) (period / (2 * Math.PI) * Math.asin(1.0f / amplitude));
        }      
        // Progress is doubled: below 1 the first half replays ease-in at half height, otherwise
        // the second half replays ease-out scaled by 0.5 around 1, with k=0.5 as the split.
        k *= 2;
        float tmp;
        if (k < 1) {
        	tmp = k - 1.0f;
            return (float) (amplitude * Math.pow(2, 10 * (tmp))
                    * Math.sin((tmp - s) * (2 * Math.PI) / period) * -0.5);
        }       
        tmp = k - 1.0f;
        return (float) (amplitude * Math.pow(2, -10 * tmp)
                * Math.sin((tmp - s) * (2 * Math.PI) / period) * 0.5f + 1.0f);
    }
	@Override
	public float getInterpolation(float input) {
		// A mode other than IN, OUT or INOUT, including null, yields 0 for every input.
		return mode==Direction.IN?easeIn(input,amplitude,period):(mode==Direction.OUT?easeOut(input,amplitude,period):(mode==Direction.INOUT?easeInOut(input,amplitude,period):0));
	}
}
