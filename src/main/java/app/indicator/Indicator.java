package app.indicator;

/**
 * 标记接口
 */

public interface Indicator {
}
