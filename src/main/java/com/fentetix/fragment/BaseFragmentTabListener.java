/*
 * Callbacks that BaseFragment makes on its host when it attaches and detaches.
 */
package com.fentetix.fragment;

public interface BaseFragmentTabListener {
    void registerFragment(BaseFragment listener);
    void unregisterFragment(BaseFragment listener);
}
