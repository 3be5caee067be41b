/*
 * Creates a new loader on each build call by reflectively calling the no-argument constructor of
 * the class given at construction; the AdApiIdMapper argument is not used. If instantiation fails,
 * the exception is logged and build returns null.
 */
package app.imageload;

import uriloader.AdApiIdMapper;
import uriloader.AdmobAdManager;
import uriloader.ModelLoader;

import android.util.Log;

import androidx.annotation.NonNull;

import org.jetbrains.annotations.NotNull;

public class SimpleModelLoaderFactory<T,R> implements AdmobAdManager<T,R>
{
    private Class<? extends ModelLoader<T,R>> modelClass;

    public SimpleModelLoaderFactory(Class<? extends ModelLoader<T,R>> modelClass)
    {
        this.modelClass = modelClass;
    }
    @NonNull
    @NotNull
    @Override
    public ModelLoader<T,R> build(@NonNull @NotNull AdApiIdMapper t)
    {
        Log.d("SimpleModelLoader", "build: ");
        try
        {
            // Needs an accessible no-argument constructor, for example EncryptedImageModelLoader,
            // which declares none and so has the implicit public one.
            return modelClass.newInstance();
        }
        catch (IllegalAccessException | InstantiationException illegalAccessException)
        {
            Log.d("SimpleModelLoader", "build: Exception");
            illegalAccessException.printStackTrace();
        }
        return null;
    }
}
