/*
 * Reads a text file from the app's assets into one string, joining its lines with the line breaks
 * removed. readAsset is the public entry point and delegates to readAssetText.
 */
package app.core;

import android.content.Context;
import android.content.res.AssetManager;

import com.app.shell.base.AppHost;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;

public class AssetReader {
    public static String readAsset(Context context, String assetName) {
        return readAssetText(context, assetName);
    }

    private static String readAssetText(Context context, String assetName) {
        StringBuilder builder = new StringBuilder();

        InputStreamReader inputStreamReader = null;
        BufferedReader bufferedReader = null;

        try {
            // A null context falls back to the host's main activity to get the asset manager.
            AssetManager assetManager = (context == null ? AppHost.cur().getMainAct() : context).getAssets();
            inputStreamReader = new InputStreamReader(assetManager.open(assetName));
            bufferedReader = new BufferedReader(inputStreamReader);

            String content;
            while ((content = bufferedReader.readLine()) != null) {
                builder.append(content);
            }

        } catch (Exception e) {
            // Any failure, such as a missing asset, is printed and not rethrown. Whatever was read
            // so far is returned, so a missing file gives an empty string.
            e.printStackTrace();
        } finally {
            try {
                if (inputStreamReader != null) {
                    inputStreamReader.close();
                }
            } catch (IOException e) {
            }
            try {
                if (bufferedReader != null) {
                    bufferedReader.close();
                }
            } catch (IOException e) {
            }
        }

        return builder.toString();
    }
}
