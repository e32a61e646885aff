/*
 * Tracks which items have been added to per-category lists kept in RemoteConfigStore under the
 * "Sort" section: stickers and brush stickers share the Sort_Sticker key, while backgrounds and
 * patterns share Sort_Bg. Each list is one comma-separated string ending in a comma. updateSort
 * appends an item, moving it to the end if it is already present. isSorted and containsOnly test
 * membership, and needsDownload is the negation of isSorted. Pattern entries carry their group
 * name as a suffix so they stay distinct from background ids in the shared list.
 */
package com.example.module_shop.shop.utils;

import android.text.TextUtils;

import midatix.github.com.base_libs.Utils.AppUtils;
import midatix.github.com.base_libs.Utils.RemoteConfigStore;
import midatix.github.com.base_libs.bean.NewBannerBean;

import util.debug.log.DebugLog;

public class DownUtil {

    public static boolean isSorted( NewBannerBean bean ) {
        String sort = "";
        // Any other group leaves sort empty, so isSorted returns false for it.
        if( bean.getGroup().equals( "sticker" ) || bean.getGroup().equals( "brush_sticker" ) ) {
            sort = (String) RemoteConfigStore.get( AppUtils.applicationContext, "Sort" , "Sort_Sticker", "" );
        } else if(bean.getGroup().equals( "bg" ) || bean.getGroup().equals( "pattern" ) ){
            sort = (String) RemoteConfigStore.get( AppUtils.applicationContext, "Sort" , "Sort_Bg", "" );
        }
        DebugLog.log( sort +"" );
        if( TextUtils.isEmpty( sort ) ) {
            return false;
        } else {
            if( containsOnly( bean , sort ) ) {
                return true;
            } else {
                return false;
            }
        }
    }

    public static boolean containsOnly( NewBannerBean bean, String sort ) {
        if( bean.getGroup().equals( "pattern" ) ) {
            // Pattern entries are stored as id plus group, and the leading comma lets the first
            // entry match too: sort "4,7pattern," with id 7 becomes ",4,7pattern," and contains
            // ",7pattern,".
            if( ( "," + sort ).contains( "," + bean.getOnly() + bean.getGroup() + "," ) ) {
                return true;
            } else {
                return false;
            }
        } else {
            // Other groups compare whole tokens, so id 7 matches neither the token "17" nor
            // "7pattern".
            String[] sortSplit = sort.split( "," );
            for( int i = 0; i < sortSplit.length; i++ ) {
                if( sortSplit[i].equals( bean.getOnly() ) ) {
                    return true;
                }
            }
        }
        return false;
    }

    public static void updateSort( NewBannerBean bean ) {
        if( bean.getGroup().equals( "sticker" ) || bean.getGroup().equals( "brush_sticker" ) ) {
            String sort = (String) RemoteConfigStore.get( AppUtils.applicationContext, "Sort", "Sort_Sticker", "" );
            if( !TextUtils.isEmpty( sort ) ) {
                // Removes the existing entry before re-appending it: "a,b,c," with id b becomes
                // ",a,b,c,", then ",a,c,", then "a,c,", and "a,c,b," is stored.
                sort = ( "," + sort ).replace( "," + bean.getOnly() + ",", "," ).substring( 1 );
            }
            RemoteConfigStore.put( AppUtils.applicationContext, "Sort", "Sort_Sticker", sort + bean.getOnly() + "," );
        } else if(bean.getGroup().equals( "bg" ) || bean.getGroup().equals( "pattern" ) ){
            String sort = (String) RemoteConfigStore.get( AppUtils.applicationContext, "Sort", "Sort_Bg", "" );
            if( !TextUtils.isEmpty( sort ) ) {
                if( bean.getGroup().equals( "pattern" ) ) {
                    // Only the suffixed pattern token is removed here, so a background with the
                    // same id keeps its own entry.
                    sort = ( "," + sort ).replace( "," + bean.getOnly() + bean.getGroup() + ",", "," ).substring( 1 );
                } else {
                    sort = ( "," + sort ).replace( "," + bean.getOnly() + ",", "," ).substring( 1 );
                }
            }
            if( bean.getGroup().equals( "pattern" ) ) {
                DebugLog.log( sort + bean.getOnly() + bean.getGroup() + "" );
                RemoteConfigStore.put( AppUtils.applicationContext, "Sort", "Sort_Bg", sort + bean.getOnly() + bean.getGroup() + ","  );
            } else {
                DebugLog.log( sort + bean.getOnly() + "" );
                RemoteConfigStore.put( AppUtils.applicationContext, "Sort", "Sort_Bg", sort + bean.getOnly() + "," );
            }
        }
    }

    /**
     * A pack whose files are on the device still shows "Download" until it is in its sort list,
     * the list of packs the editor's tabs show (updateSort adds it).
     */
    public static boolean needsDownload( NewBannerBean bean ) {
        return !isSorted( bean );
    }
}
