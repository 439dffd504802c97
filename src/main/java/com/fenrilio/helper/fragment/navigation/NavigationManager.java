package com.fenrilio.helper.fragment.navigation;

/**
 * Switches one container between fragments: show makes the given class the only visible one.
 */
public interface NavigationManager<T> {

    void addFragment(Class<? extends T>... classes);

    void show(Class<? extends T> clazz);
}
