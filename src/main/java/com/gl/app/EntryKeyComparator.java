/*
 * Orders map entries by ascending Double key, so ContactSyncTask lists the lowest measured time
 * first.
 */
package com.gl.app;

import java.util.Comparator;
import java.util.Map;

class EntryKeyComparator implements Comparator<Map.Entry<Double,String>> {  
    public int compare(Map.Entry<Double,String> mapping1, Map.Entry<Double,String> mapping2) { 
    	Double i = (mapping1.getKey() - mapping2.getKey());
        return i>0 ? 1 : i == 0 ? 0 : -1;  
    }  
}
