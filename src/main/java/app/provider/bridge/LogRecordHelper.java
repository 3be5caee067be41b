/*
 * Starts log recording through a LogRecordProvider looked up on the Router, and does nothing when
 * none is registered.
 */
package app.provider.bridge;

import android.content.Context;

import com.common.route.log.LogRecordProvider;

import router.Router;

public class LogRecordHelper {

    /**
     * 开始日志记录
     */
    public static void startLogRecord(Context context){
        LogRecordProvider uploadProvider = Router.getInstance().getSingleRoute(LogRecordProvider.class);
        if(uploadProvider != null){
            // Repeated calls reach the provider every time.
            uploadProvider.startRecord(context);
        }
    }
}
