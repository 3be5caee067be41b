package com.common.common.ct;

import app.device.Logger2;

import android.content.Context;
import android.content.res.Resources;

import androidx.annotation.Keep;

import com.common.common.UserAppHelper;

import java.lang.reflect.Field;

import launch.LaunchHelper;

@Keep
public class CtUrlHelper {
    private static final String TAG = "COM-" + CtUrlHelper.class.getSimpleName();

    /**
     * Shared cache filled only by initRes: ress stays null and pkgName empty until an application
     * exists, and neither is reassigned after that.
     */
    static private Resources ress;
    static private String pkgName = "";


    public static final String CLICK_TARGET_URL = "Click_Target_Url";



    public static int getAndroidResourceIdOfURL( String url )
    {
        if ( url==null || url.length()==0 )
            return 0;
        url = url.trim();
        // trim never returns null, so this only catches an all-whitespace url.
        if ( url==null || url.length()==0 )
            return 0;

        if ( ress==null )
            initRes();

        if ( ress==null )
            return 0;


        if ( ! ( url.startsWith("res://") ) )
            return 0;

        url = url.substring("res://".length()) ;


        String pName = pkgName;

        int pos = url.indexOf(':');
        if ( pos>0 ) {
            pName = url.substring(0, pos);
            url = url.substring(pos + 1);
        }

        String rType = null;

        pos = url.indexOf('/');
        // Without a '/', rType stays null and the whole remainder is passed to getIdentifier as
        // the name.
        if ( pos>0 ) {
            rType = url.substring(0, pos);
            url = url.substring(pos + 1);
        }


        int resId = ress.getIdentifier(url, rType, pName);
        return resId;
    }



    /**
     * 获取string的资源字符串。 如果失败，返回“”
     * @param site  取资源用的Context，为空时使用当前Application
     * @param id    字符串的id
     * @return      资源字符串，失败时为“”
     */
    public static String getAndroidResourceString(Context site, String id ) {
        String str = "" ;
        // The id is looked up in the cached app package, while the text is read from site's
        // Resources, or the current app's when site is null.
        int resId = getAndroidResourceIdOfURL( "res://string/"+id );
        if ( resId>0 ) {
            if ( site==null )
                site = UserAppHelper.curApp() ;
            Resources r = site.getResources();
            str = r.getString( resId );
        }
        if ( str==null )
            str = "" ;
        return str;
    }




    /**
     * Loads <app package>.R, picks the nested class whose name after '$' equals className
     * (R$layout matches layout) and reads its static int field name; returns -1 and logs on any
     * failure.
     */
    public static int getIdByName(String className, String name) {
        int id = -1;
        String packageName = UserAppHelper.curApp().getPackageName();
        Class<?> r = null;
        try {
            Class<?> desireClass = Class.forName(packageName + ".R");
            Class<?>[] classes = desireClass.getClasses();
            for (int i = 0; i < classes.length; ++i) {
                if (classes[i].getName().split("\\$")[1].equals(className)) {
                    r = classes[i];
                    break;
                }
            }
            if (r != null) {
                Field f = r.getField(name);
                id = f.getInt(r);
            }
        } catch (Exception e) {
            Logger2.log(TAG, "getIdByName error:" + e.getLocalizedMessage());
        }
        return id;

    }


    /**
     * Same search as getIdByName, but the field value comes back as an Object, so non-int fields
     * such as int arrays work too; failures are swallowed and give null.
     */
    public static Object getIdsByName(String className, String name) {
        Object id = null;
        String packageName = UserAppHelper.curApp().getPackageName();
        Class<?> r = null;
        try {
            Class<?> desireClass = Class.forName(packageName + ".R");
            Class<?>[] classes = desireClass.getClasses();
            for (int i = 0; i < classes.length; ++i) {
                if (classes[i].getName().split("\\$")[1].equals(className)) {
                    r = classes[i];
                    break;
                }
            }
            if (r != null) {
                Field f = r.getField(name);
                id = f.get(r);
            }
        } catch (Exception e) {
        }
        return id;

    }


    /**
     * 在URL中, 获取符合参数名name的参数值。  值可以用 [[   ]] 包起来
     *
     *  "?name=[[abc&def]]&xx=yy"  ...
     *  "?name=abcdefghijkl&xxdef=fkjs"  ...
     * @param url   链接
     * @param name  参数名
     * @return      参数值，找不到时为null
     */
    public static String getUrlParamValue(String url, String name) {
        if ( url==null ) return null;

        // Bracketed form first: for ?name=[[abc&def]]&xx=yy, rest is abc&def]]&xx=yy& and the text
        // before the first ]]& is abc&def; the appended '&' lets a closing ]] at the very end of
        // url match.
        String stmp =  "?"+name+"=[[";
        int pos0 = url.indexOf(stmp);
        if ( pos0<0 ) {
            stmp =  "&"+name+"=[[";
            pos0 = url.indexOf(stmp);
        }

        // If [[ is found but no ]]& follows, control falls to the plain search below, which
        // returns the text from [[ up to the next '&'.
        if ( pos0>=0 ) {
            String rest = url.substring(pos0+stmp.length()) + "&";
            int pos = rest.indexOf("]]&");
            if ( pos>=0 ) {
                stmp = rest.substring(0, pos);
                stmp = LaunchHelper.decode(stmp);
                return stmp;
            }
        }


        // The '?' form is tried before the '&' form, and the separator is part of the match, so
        // xxname= never matches name; ?name=abcdefghijkl&xxdef=fkjs gives abcdefghijkl.
        stmp =  "?"+name+"=";
        pos0 = url.indexOf(stmp);
        if ( pos0<0 ) {
            stmp =  "&"+name+"=";
            pos0 = url.indexOf(stmp);
        }
        if ( pos0 < 0 )
            return null;

        url = url.substring(pos0+stmp.length()) ;
        int pos = url.indexOf('&');
        // pos is 0 here only when the value is empty, which then yields an empty string.
        stmp = pos>=0 ? url.substring(0, pos) : url; // 也有直到最后的！

        stmp = LaunchHelper.decode(stmp);
        return stmp;
    }


    /**
     * Returns early once cached, and also while no application exists, so that a later call can
     * retry.
     */
    public static void initRes() {
        if ( ress!=null || UserAppHelper.curApp()==null)
            return;
        ress = UserAppHelper.curApp().getResources();
        pkgName = UserAppHelper.curApp().getPackageName() ;
    }

}
