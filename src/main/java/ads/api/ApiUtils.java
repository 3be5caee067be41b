/*
 * Static helpers for the API ad code: hashing, package and deep-link checks, view sizing and
 * lookup, reflective resource ids, URL file names, foreground checks, URL encoding and writing
 * strings to files. deepLink passes its Intent to safedkStartActivity, while getBannerSize and
 * resizeImage take target pixel sizes from AdsUrlBuilder. Most failures are caught, printed, and
 * turned into a null, -1, 0, 2 or false return.
 */
package ads.api;

import android.app.Activity;
import android.app.KeyguardManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import app.device.EncryptHelper;

import com.common.common.UserApp;
import com.safedk.android.utils.Logger;

import java.io.File;
import java.io.FileOutputStream;
import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.net.URLEncoder;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class ApiUtils {



	/**
	 * 返回字符串MD5的大写16进制结果
	 */
	public static String MD5(String info) {

		try {
			// getBytes uses the platform default charset. A null info throws inside the try, so
			// the method returns null.
			java.security.MessageDigest md5 = java.security.MessageDigest.getInstance("MD5");
			md5.update(info.getBytes());
			byte[] encryption = md5.digest();
			StringBuffer strBuf = new StringBuffer();
			for (int i = 0; i < encryption.length; i++) {
				// Each byte is moved into 0..255 and padded to two hex digits: -1 becomes 255,
				// giving "ff", and 10 gives "0a". The result is always 32 characters before
				// upper-casing.
				int data = encryption[i];
				if (data < 0) {
					data += 256;
				}
				if (data < 16)
					strBuf.append("0");
				strBuf.append(Integer.toHexString(data));
			}
			return strBuf.toString().toUpperCase();
		} catch (Exception e) {
			e.printStackTrace();
		}
		return null;
	}

	public static boolean checkInstallPkg(Context context,String pkg) {
		if(context==null||pkg==null) {
			return false;
		}
		PackageManager manager=context.getPackageManager();
		try {
			// Any return means the package is installed; an absent package throws
			// NameNotFoundException, which becomes false.
			manager.getPackageInfo(pkg, 0);
			return true;
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
			ApiLogger.LogD(ApiLogger.TAG,pkg+"未安装.");
			return false;
		}
	}

	/**
	 * Returns 0 for an empty link or one starting with "http" or "ftp" (this includes "https"), 1
	 * once the activity is started, and 2 if parsing or starting fails.
	 */
	public static int deepLink(Context context,String link) {
		if(link==null||link.length()==0) {
			return 0;
		}
		if(link!=null) {
			if(link.startsWith("http")||link.startsWith("ftp")) {
				return 0;
			}
		}
		try {
			ApiLogger.LogD(ApiLogger.TAG, "使用Deeplink:"+link);

			Intent intent = Intent.parseUri(link,
					Intent.URI_INTENT_SCHEME);
			intent.addCategory(Intent.CATEGORY_BROWSABLE);
			// NEW_TASK lets the start succeed when context is not an Activity.
			intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			// Clearing the component and selector drops any explicit target parsed from the URI,
			// so the Intent resolves only by its action, data and categories.
			intent.setComponent(null);
			intent.setSelector(null);
			safedkStartActivity(context, intent);
			return 1;
		} catch (Exception e) {
			e.printStackTrace();
			return 2;
		}
	}

	public static ViewSize getBannerSize
			(Context context ,int imageWidth,int imageHeight) {
		ViewSize viewSize=new ViewSize();
		int screenWidth=AdsUrlBuilder.getDeviceSceenWidth(context);
		int screenHeight=AdsUrlBuilder.getDeviceSceenHeight(context);
		// The target height is 120 after density conversion; the width then caps the scale. For
		// example, with a target of 300, a 600x100 image and a 1080 screen: scal = 3, and 1800 >
		// 1080, so scal = 1.8 and the size is 1080x180.
		int standard_height=AdsUrlBuilder.changeDensity(context, 120);
		float  scal=(float)standard_height/(float)imageHeight;
		if(scal*imageWidth>screenWidth) {
			scal=(float)screenWidth/imageWidth;
		}
		viewSize.width=(int)(scal*imageWidth);
		viewSize.height=(int)(scal*imageHeight);
		return viewSize;
	}


	public static View getChildViewByTag(ViewGroup group,int tag) {
		View view=null;
		if(tag==-1) {
			return null;
		}
		if(group==null||group.getChildCount()==0) {
			return null;
		}
		// If no child matches, the loop ends with view holding the last child, and that child is
		// returned.
		for(int i=0;i<group.getChildCount();i++) {
			view=group.getChildAt(i);
			if(view.getId()==tag) {
				break;
			}
		}
		return view;
	}

	public static int getIdByName(Context context, String className, String name) {
		int result = -1;
		Class<?> r;
		try {
			// Loads the app's generated R class and looks for its nested class whose name after
			// '$' equals className, such as "drawable" in R$drawable. It then reads the named
			// static int, giving -1 when either part is missing.
			r = Class.forName(context.getPackageName() + ".R");
			Class<?>[] classes = r.getClasses();
			Class<?> desireClass = null;

			for (int i = 0; i < classes.length; i++) {
				if (classes[i].getName().split("\\$")[1].equals(className)) {
					desireClass = classes[i];

					break;
				}
			}

			if (desireClass != null)
				result = desireClass.getField(name).getInt(desireClass);
		} catch (Exception e) {
			e.printStackTrace();
			ApiLogger.LogE(ApiLogger.TAG,name+" is not exits");
		}
		return result;
	}

	public static String getUrlFileName(String url,String defaultExtension) {
		if(url==null) {
			ApiLogger.LogD("","getUrlFileName url is null");
			return null;
		}
		String fileexp="avi|mpeg|3gp|mp3|mp4|wav|jpeg|gif|jpg|png|apk|exe|pdf|rar|zip|docx|doc";
		String regex="[\\w\\.\\-]+[\\.]("+ fileexp + ")";
		Pattern pt=Pattern.compile(regex);
		Matcher mc=pt.matcher(url);
		String fileName=null;
		while(mc.find()) {
			fileName=mc.group();
		}
		// With no match, the name is the MD5 hex of the whole URL plus defaultExtension. If
		// hashing throws, the result stays null.
		if(TextUtils.isEmpty(fileName)) {
			try {
				fileName=EncryptHelper.md5HexOfString(url);
				fileName+=defaultExtension;
			} catch (Exception e) {
				e.printStackTrace();
			}

		}
		return fileName;

	}
	public static boolean isForeground(Context context) {
		String className = context.getClass().getName();
		if(TextUtils.isEmpty(className)){
			return false;
		}
		// True only while the app is not in the background and the top activity has the same class
		// as context. An Application context therefore gives false.
		if (UserApp.isBackground()) {
			return false;
		}
		Activity activity = UserApp.getTopAct();
		if (activity != null
				&& TextUtils.equals(className, activity.getClass().getName())) {
			return true;
		}
		return false;
	}

	public static boolean isUrl(String url) {
		if(url==null||url.length()==0) {
			return false;
		}
		if(!url.startsWith("http")||url.equals("(null)"))
			return false;
		return true;
	}

	public static Bitmap resizeImage(Context context, Bitmap bitmap, int standardHeight) {
		int width = bitmap.getWidth();
		int height = bitmap.getHeight();
		// 设置想要的大小
		int newWidth = width;
		int newHeight = AdsUrlBuilder.changeDensity(context, standardHeight);
		// 计算缩放比例
		float scaleHeight = ((float) newHeight) / height;
		float scaleWidth = scaleHeight;
		// 取得想要缩放的matrix参数
		Matrix matrix = new Matrix();
		matrix.postScale(scaleWidth, scaleHeight);
		// 得到新的图片
		Bitmap newbm = Bitmap.createBitmap(bitmap, 0, 0, width, height, matrix,
				true);
		return newbm;

	}

	private static boolean screenIsBlack(Context context) {
		KeyguardManager km = (KeyguardManager) context.getSystemService(Context.KEYGUARD_SERVICE);
		// True while the keyguard restricts input, as it does when the lock screen is showing.
		return km.inKeyguardRestrictedInputMode();
	}

	public static void showToast(Context context,String content) {
		Toast.makeText(context, content, Toast.LENGTH_LONG).show();
	}

	public static String urlDecode(String str) {
		return urlDecodeEx(str, "UTF-8");
	}
	/**
	 * An unsupported charset name returns str unchanged. Unlike urlEncodeEx, there is no null
	 * check.
	 */
	public static String urlDecodeEx(String str,String code) {
		try {
			str = URLDecoder.decode(str, code);
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
		return str;
	}

	public static String urlEncode(String str) {
		return urlEncodeEx(str, "UTF-8");
	}
	public static String urlEncodeEx(String str,String code) {
		try {
			// Null becomes "", and an unsupported charset returns the input unencoded. In UTF-8,
			// "a b&c" becomes "a+b%26c".
			if (str==null ) {
				return "";
			}
			str = URLEncoder.encode(str, code);
			return str;

		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
		return str;
	}

	public static void writeDataFile(String fileName,
									 String data) {

		try {
			File file = new File(FileUtils.getLocatDirPath()
					+ File.separator + fileName);
			if (!file.exists()) {
				file.createNewFile();
			}
			FileOutputStream fs;

			// The stream opens without append, so every call replaces the whole file with data in
			// the default charset.
			fs = new FileOutputStream(file);
			fs.write(data.getBytes());

			fs.close();
		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	public static String writeHtml2File(Context context,String fileName, String html) {
		if(html==null) return null;
		try {
			File tmpdir= new File(context.getFilesDir(),"/html/");
			if(!tmpdir.exists()) {
				// mkdir creates only this last level, which works because getFilesDir already
				// exists.
				tmpdir.mkdir();
			}
			File file= new File(tmpdir.getAbsolutePath()+"/"+fileName);
			if(file.exists()) {

			}else {
				file.createNewFile();

			}
			FileOutputStream fs;
			fs = new FileOutputStream(file);
			fs.write(html.getBytes());
			fs.close();

			final String fileName1="file://"+file.getAbsolutePath();
			return fileName1;
		}
		catch(Exception ex) {
			ex.printStackTrace();
		}
		return null;
	}

	public static void safedkStartActivity(Context context, Intent intent) {
		// Logs a fixed marker before every start attempt, including those with a null intent.
		Logger.d("SafeDK-Special|SafeDK: Call> Landroid/content/Context;->startActivity(Landroid/content/Intent;)V");
		if (intent == null) {
			return;
		}
		context.startActivity(intent);
	}
	
}
