package com.midavel.ag.backends.android;

import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;

import com.midavel.ag.Input;
import com.midavel.ag.InputProcessor;

import java.util.ArrayList;
import java.util.List;

/**
 * Touch and key events from the game view, queued on the UI thread and handed to the
 * {@link InputProcessor} in order by {@link #processEvents()} on the rendering thread. Touches are
 * in view pixels, y down, one pointer id per finger; keys use Android's key codes.
 */
public class AndroidInput implements Input, View.OnTouchListener, View.OnKeyListener {
	/**
	 * Queue-internal event types, not processor codes.
	 */
	private static final int KEY_DOWN = 0;
	private static final int KEY_UP = 1;
	private static final int KEY_TYPED = 2;
	private static final int TOUCH_DOWN = 3;
	private static final int TOUCH_UP = 4;
	private static final int TOUCH_DRAGGED = 5;

	/**
	 * One queued event; the fields not used by its type stay 0.
	 */
	private static class Event {
		final int type;
		final int x, y, pointer;
		final int keyCode;
		final char keyChar;

		Event(int type, int x, int y, int pointer, int keyCode, char keyChar) {
			this.type = type;
			this.x = x;
			this.y = y;
			this.pointer = pointer;
			this.keyCode = keyCode;
			this.keyChar = keyChar;
		}
	}

	/**
	 * Filled on the UI thread and guarded by this. processing is used only on the rendering
	 * thread.
	 */
	private final List<Event> events = new ArrayList<Event>();
	private final List<Event> processing = new ArrayList<Event>();
	private final int touchSleepTime;
	/**
	 * Volatile because it is set from any thread and read on the rendering thread.
	 */
	private volatile InputProcessor processor;
	private volatile boolean catchBack;
	/**
	 * The key event queued last during the current dispatch, so the activity's fallback does not
	 * queue it a second time after the view's listener has.
	 */
	private KeyEvent lastKeyEvent;

	AndroidInput(View view, AndroidApplicationConfiguration config) {
		touchSleepTime = config.touchSleepTime;
		view.setOnTouchListener(this);
		view.setOnKeyListener(this);
	}

	@Override
	public void setInputProcessor(InputProcessor processor) {
		this.processor = processor;
	}

	@Override
	public void setCatchBackKey(boolean catchBack) {
		this.catchBack = catchBack;
	}

	/**
	 * Queues the event for every pointer it concerns: down and up for the pointer that went down or
	 * up, a drag for each pointer on a move, an up for each pointer on a cancel.
	 */
	@Override
	public boolean onTouch(View view, MotionEvent event) {
		// The masked action drops the pointer index that pointer down and up carry in the raw
		// action.
		final int action = event.getActionMasked();
		final int index = event.getActionIndex();
		synchronized (this) {
			switch (action) {
			case MotionEvent.ACTION_DOWN:
			case MotionEvent.ACTION_POINTER_DOWN:
				addTouch(TOUCH_DOWN, event, index);
				break;
			case MotionEvent.ACTION_UP:
			case MotionEvent.ACTION_POINTER_UP:
				addTouch(TOUCH_UP, event, index);
				break;
			case MotionEvent.ACTION_MOVE:
				// A move carries every pointer, so each one gets a drag.
				for (int i = 0; i < event.getPointerCount(); i++) {
					addTouch(TOUCH_DRAGGED, event, i);
				}
				break;
			case MotionEvent.ACTION_CANCEL:
				// A cancel ends every pointer, so the processor keeps no touch down.
				for (int i = 0; i < event.getPointerCount(); i++) {
					addTouch(TOUCH_UP, event, i);
				}
				break;
			default:
				break;
			}
		}
		// Sleeps outside the lock, so the rendering thread can drain the queue meanwhile.
		if (touchSleepTime > 0) {
			try {
				Thread.sleep(touchSleepTime);
			} catch (InterruptedException e) {
				Thread.currentThread().interrupt();
			}
		}
		// Consumes the touch, so the view receives the rest of the gesture.
		return true;
	}

	private void addTouch(int type, MotionEvent event, int index) {
		// Coordinates are truncated to whole pixels.
		events.add(new Event(type, (int) event.getX(index), (int) event.getY(index), event.getPointerId(index), 0,
				(char) 0));
	}

	/**
	 * Queues key down (with key typed for a key that makes a character), key up, and key typed for
	 * each character of a multiple-character event. Returns true, so the key goes no further, only
	 * for the back key while it is caught.
	 */
	@Override
	public boolean onKey(View view, int keyCode, KeyEvent event) {
		synchronized (this) {
			// Compared by identity. The view's listener and the activity's fallback get the same
			// event object.
			if (event != lastKeyEvent) {
				lastKeyEvent = event;
				switch (event.getAction()) {
				case KeyEvent.ACTION_DOWN:
					events.add(new Event(KEY_DOWN, 0, 0, 0, keyCode, (char) 0));
					// 0 for keys that make no character; then no key typed is queued.
					final int unicode = event.getUnicodeChar();
					if (unicode != 0) {
						events.add(new Event(KEY_TYPED, 0, 0, 0, 0, (char) unicode));
					}
					break;
				case KeyEvent.ACTION_UP:
					events.add(new Event(KEY_UP, 0, 0, 0, keyCode, (char) 0));
					break;
				case KeyEvent.ACTION_MULTIPLE:
					// Null when the event carries no text.
					final String chars = event.getCharacters();
					if (chars != null) {
						for (int i = 0; i < chars.length(); i++) {
							events.add(new Event(KEY_TYPED, 0, 0, 0, 0, chars.charAt(i)));
						}
					}
					break;
				default:
					break;
				}
			}
		}
		// Returned whether or not the event was queued just now, so both callers decide alike.
		return catchBack && keyCode == KeyEvent.KEYCODE_BACK;
	}

	/**
	 * Ends the dispatch of a key event through the activity.
	 */
	synchronized void keyEventDone() {
		lastKeyEvent = null;
	}

	/**
	 * Hands the queued events to the processor in order; without a processor they are dropped.
	 */
	void processEvents() {
		synchronized (this) {
			// Events are moved out under the lock and handed over outside it, so the UI thread is
			// not blocked by the processor.
			processing.addAll(events);
			events.clear();
		}
		try {
			// Read once, so the whole batch goes to one processor.
			final InputProcessor processor = this.processor;
			if (processor != null) {
				for (int i = 0; i < processing.size(); i++) {
					final Event e = processing.get(i);
					switch (e.type) {
					case KEY_DOWN:
						processor.keyDown(e.keyCode);
						break;
					case KEY_UP:
						processor.keyUp(e.keyCode);
						break;
					case KEY_TYPED:
						processor.keyTyped(e.keyChar);
						break;
					case TOUCH_DOWN:
						// Always button 0.
						processor.touchDown(e.x, e.y, e.pointer, 0);
						break;
					case TOUCH_UP:
						processor.touchUp(e.x, e.y, e.pointer, 0);
						break;
					case TOUCH_DRAGGED:
						processor.touchDragged(e.x, e.y, e.pointer);
						break;
					default:
						break;
					}
				}
			}
		} finally {
			// Cleared even when the processor throws, so no event is handed over twice.
			processing.clear();
		}
	}
}
