/*
 * Declares two operations for key-path elements: resolving a key path at a given depth into an
 * accumulator list, and attaching a nullable keyframe animation to a property.
 */
package app.animation2;

import androidx.annotation.Nullable;
import androidx.annotation.RestrictTo;

import app.animation.BaseKeyframeAnimation;
import com.airbnb.lottie.model.KeyPath;

import java.util.List;

/**
 * KeyPathElement is an element of a Keypath.
 */
@RestrictTo(RestrictTo.Scope.LIBRARY)
public interface KeyPathElement {
  void resolveKeyPath(
      KeyPath keyPath, int depth, List<KeyPath> accumulator, KeyPath currentPartialKeyPath);

  <T> void addValueCallback(
      T property, @Nullable BaseKeyframeAnimation<T> callback);
}
