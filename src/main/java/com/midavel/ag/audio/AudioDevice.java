/*
 * An audio output that declares nothing beyond Disposable's dispose.
 */
package com.midavel.ag.audio;

import com.midavel.ag.utils.Disposable;

public interface AudioDevice extends Disposable {
}
