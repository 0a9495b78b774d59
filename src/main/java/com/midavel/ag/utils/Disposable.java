package com.midavel.ag.utils;

/**
 * Implemented by objects holding resources that must be released explicitly.
 */
public interface Disposable {
    /** Disposes all resources of this object. */
    void dispose();
}
