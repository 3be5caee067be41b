/*
 * Precondition helper that fails fast with an IllegalArgumentException carrying a formatted
 * message.
 */
package core.util;

public class Assertions {

  /**
   * 条件不成立时抛出 IllegalArgumentException，错误信息由格式化的占位符字符串生成，例如 checkArgument(false, "%d is not even", 3)
   */
  public static void checkArgument(boolean expression, String errorMessageTemplate, Object... errorMessageArgs) {
    if (!expression) {
      // The message is built only on failure, so a passing check skips formatting.
      throw new IllegalArgumentException(String.format(errorMessageTemplate, errorMessageArgs));
    }
  }

}
