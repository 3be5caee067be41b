/*
 * Routes every lifecycle, input, memory and configuration callback of an Activity through the
 * PageRouter singleton instead of handling it directly. Each override wraps the matching
 * superclass call in a Supplier and passes it to the router's dispatch method. The default
 * Activity behaviour therefore runs only if and when the router invokes that supplier, and boolean
 * callbacks return whatever the router returns. onCreate first registers the activity with the
 * router, and every later override reaches the router only through PageRouter.getInstance().
 * getResources is handled locally: it pins the font scale so text sizes ignore the system
 * font-size setting.
 */
package com.common.common.act.v2;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.os.Build;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.KeyEvent;
import android.view.MotionEvent;

import androidx.annotation.NonNull;
import androidx.annotation.RequiresApi;

import app.activity.Supplier;

import app.router.PageRouter;

public class BaseAgentAct extends Activity
{

    public static final int           defaultValue  = 0;

    @Override
    public boolean dispatchTouchEvent(MotionEvent event)
    {
        // This runs before any view sees the touch. Activity's own dispatchTouchEvent forwards the
        // event to the window and, when no view consumes it, calls onTouchEvent, which is routed
        // again below through dispatchTouch. A single touch can therefore pass through the router
        // twice.
        return PageRouter.getInstance().dispatchTouchEvent(event, new Supplier<Boolean>() {
            @Override
            public Boolean get()
            {
                return BaseAgentAct.super.dispatchTouchEvent(event);
            }
        });
    }

    @Override
    public Resources getResources()
    {
        Resources res = super.getResources();
        Configuration config = res.getConfiguration();
        DisplayMetrics metrics = res.getDisplayMetrics();
        // Only a non-default font scale triggers the rebuild; at scale 1 the original resources
        // are returned and no configuration context is created.
        if (config.fontScale != 1)
        {
            // A configuration context built with fontScale 1 yields resources whose sp dimensions
            // match dp, whatever the user's font-size setting.
            config.fontScale = 1;
            Context context = createConfigurationContext(config);
            res = context.getResources();
            // These metrics belong to the first Resources object, so scaledDensity is corrected
            // there too: with density 2.0 and a system fontScale of 1.3 it becomes 2.0, so 14sp
            // draws at 28px instead of about 36px.
            metrics.scaledDensity = metrics.density * config.fontScale;
        }
        return res;
    }

    @Override
    public void onActivityResult(final int requestCode, final int resultCode, final Intent data)
    {
        // The router receives the request code, result code and Intent directly, alongside the
        // supplier that runs the default result handling.
        PageRouter.getInstance().dispatchActivityResult(requestCode, resultCode, data, new Supplier<Object>() {
            @Override
            public Object get()
            {
                BaseAgentAct.super.onActivityResult(requestCode, resultCode, data);
                return null;
            }
        });
    }

    @Override
    public void onBackPressed()
    {
        PageRouter.getInstance().dispatchBackPressed(new Supplier<Object>() {
            @Override
            public Object get()
            {
                BaseAgentAct.super.onBackPressed();
                return null;
            }
        });
    }

    @Override
    public void onConfigurationChanged(@NonNull final Configuration newConfig)
    {
        PageRouter.getInstance().dispatchConfigurationChanged(newConfig, new Supplier<Object>() {
            @Override
            public Object get()
            {
                BaseAgentAct.super.onConfigurationChanged(newConfig);
                return null;
            }
        });
    }

    @Override
    public void onCreate(final Bundle savedInstanceState)
    {
        // Registration happens before the create dispatch and before super.onCreate, so the router
        // holds this activity before any routed callback, including this first one.
        PageRouter.attachActivity(this);
        // The framework requires super.onCreate, and likewise super.onStart, onRestart, onResume,
        // onPause, onStop and onDestroy, to run during the callback, or it throws
        // SuperNotCalledException. Here those calls happen only when the router invokes the
        // supplier synchronously.
        PageRouter.getInstance().dispatchCreate(savedInstanceState, new Supplier<Object>() {
            @Override
            public Object get()
            {
                BaseAgentAct.super.onCreate(savedInstanceState);
                return null;
            }
        });
    }

    @Override
    public void onDestroy()
    {
        PageRouter.getInstance().dispatchDestroy(new Supplier<Object>() {
            @Override
            public Object get()
            {
                BaseAgentAct.super.onDestroy();
                return null;
            }
        });
    }

    @Override
    public boolean onGenericMotionEvent(MotionEvent event)
    {
        return PageRouter.getInstance().dispatchGenericMotion(event, new Supplier<Boolean>() {
            @Override
            public Boolean get()
            {
                return BaseAgentAct.super.onGenericMotionEvent(event);
            }
        });
    }

    @Override
    public boolean onKeyDown(final int keyCode, final KeyEvent event)
    {
        // The router's boolean goes straight back to the framework, where true marks the key as
        // handled and stops the default key processing.
        return PageRouter.getInstance().dispatchKeyDown(keyCode, event, new Supplier<Boolean>() {
            @Override
            public Boolean get()
            {
                return BaseAgentAct.super.onKeyDown(keyCode, event);
            }
        });
    }

    @Override
    public boolean onKeyUp(final int keyCode, final KeyEvent event)
    {
        return PageRouter.getInstance().dispatchKeyUp(keyCode, event, new Supplier<Boolean>() {
            @Override
            public Boolean get()
            {
                return BaseAgentAct.super.onKeyUp(keyCode, event);
            }
        });
    }

    @Override
    public void onLowMemory()
    {
        PageRouter.getInstance().dispatchLowMemory(new Supplier<Object>() {
            @Override
            public Object get()
            {
                BaseAgentAct.super.onLowMemory();
                return null;
            }
        });
    }

    @Override
    public void onNewIntent(final Intent intent)
    {
        // The framework calls this instead of onCreate when a running instance receives a new
        // Intent, so the router sees that Intent here rather than through dispatchCreate.
        PageRouter.getInstance().dispatchNewIntent(intent, new Supplier<Object>() {
            @Override
            public Object get()
            {
                BaseAgentAct.super.onNewIntent(intent);
                return null;
            }
        });
    }

    @Override
    public void onPause()
    {
        // Despite its name, setPauseCallback dispatches the pause at once, and the page's onPause
        // runs super.onPause through this supplier.
        PageRouter.getInstance().setPauseCallback(new Supplier<Object>() {
            @Override
            public Object get()
            {
                BaseAgentAct.super.onPause();
                return null;
            }
        });
    }

    @Override
    @RequiresApi(api = Build.VERSION_CODES.M)
    public void onRequestPermissionsResult(final int requestCode, @NonNull final String[] permissions,
                                           @NonNull final int[] grantResults)
    {
        // The permission names and grant results reach the router index-aligned as the framework
        // delivers them, so grantResults[i] belongs to permissions[i].
        PageRouter.getInstance().dispatchRequestPermissions(requestCode, permissions, grantResults, new Supplier<Object>() {
            @Override
            public Object get()
            {
                BaseAgentAct.super.onRequestPermissionsResult(requestCode, permissions, grantResults);
                return null;
            }
        });
    }

    @Override
    public void onRestart()
    {
        PageRouter.getInstance().dispatchRestart(new Supplier<Object>() {
            @Override
            public Object get()
            {
                BaseAgentAct.super.onRestart();
                return null;
            }
        });
    }

    @Override
    public void onRestoreInstanceState(@NonNull final Bundle savedInstanceState)
    {
        PageRouter.getInstance().dispatchRestoreState(savedInstanceState, new Supplier<Object>() {
            @Override
            public Object get()
            {
                BaseAgentAct.super.onRestoreInstanceState(savedInstanceState);
                return null;
            }
        });
    }

    @Override
    public void onResume()
    {
        PageRouter.getInstance().dispatchResume(new Supplier<Object>() {
            @Override
            public Object get()
            {
                BaseAgentAct.super.onResume();
                return null;
            }
        });
    }

    @Override
    public void onSaveInstanceState(@NonNull final Bundle savedInstanceState)
    {
        // Unlike the other dispatch calls, this one gets no Bundle. The outgoing state bundle is
        // visible only to the supplier, which hands it to super.onSaveInstanceState.
        PageRouter.getInstance().dispatchSaveState(new Supplier<Object>() {
            @Override
            public Object get()
            {
                BaseAgentAct.super.onSaveInstanceState(savedInstanceState);
                return null;
            }
        });
    }

    @Override
    public void onStart()
    {
        PageRouter.getInstance().dispatchStart(new Supplier<Object>() {
            @Override
            public Object get()
            {
                BaseAgentAct.super.onStart();
                return null;
            }
        });
    }

    @Override
    public void onStop()
    {
        PageRouter.getInstance().dispatchStop(new Supplier<Object>() {
            @Override
            public Object get()
            {
                BaseAgentAct.super.onStop();
                return null;
            }
        });
    }

    @Override
    public boolean onTouchEvent(final MotionEvent event)
    {
        return PageRouter.getInstance().dispatchTouch(event, new Supplier<Boolean>() {
            @Override
            public Boolean get()
            {
                return BaseAgentAct.super.onTouchEvent(event);
            }
        });
    }

    @Override
    public void onTrimMemory(final int level)
    {
        // The trim level is passed through unchanged so the router sees the specific memory
        // pressure, whereas onLowMemory above carries no level.
        PageRouter.getInstance().dispatchTrimMemory(level, new Supplier<Object>() {
            @Override
            public Object get()
            {
                BaseAgentAct.super.onTrimMemory(level);
                return null;
            }
        });
    }
}
