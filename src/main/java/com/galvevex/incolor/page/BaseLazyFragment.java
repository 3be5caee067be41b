package com.galvevex.incolor.page;

/**
 * Base of the pages that build their content lazily: BaseFragment already defers lazyInit to the
 * first visible onResume after each view is created and calls onLazyLoad once per onCreate, so the
 * lazily loaded pages share that life cycle under this name.
 */
public class BaseLazyFragment extends BaseFragment {
}
