// Stand-in for AndroidEventBus: delivers each posted event to the registered @Subcriber methods on the main thread.
package org.simple.eventbus;

import android.os.Handler;
import android.os.Looper;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class EventBus {

	public static final String DEFAULT_TAG = "default_tag";

	private static final EventBus DEFAULT = new EventBus();

	private final List<Object> subscribers = new CopyOnWriteArrayList<>();

	public static EventBus getDefault() {
		return DEFAULT;
	}

	public void register(Object subscriber) {
		if (!subscribers.contains(subscriber)) {
			subscribers.add(subscriber);
		}
	}

	public void unregister(Object subscriber) {
		subscribers.remove(subscriber);
	}

	/** Posts the event under the default tag; it is delivered later through the main looper. */
	public void post(final Object event) {
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			@Override
			public void run() {
				for (Object subscriber : subscribers) {
					deliver(subscriber, event);
				}
			}
		});
	}

	private static void deliver(Object subscriber, Object event) {
		for (Method method : subscriber.getClass().getMethods()) {
			Subcriber annotation = method.getAnnotation(Subcriber.class);
			Class<?>[] types = method.getParameterTypes();
			// Methods with a tag other than the default are never called here, because this stub
			// has no post that takes a tag, unlike AndroidEventBus.
			if (annotation != null && DEFAULT_TAG.equals(annotation.tag()) && types.length == 1
					&& types[0].isInstance(event)) {
				try {
					method.invoke(subscriber, event);
				} catch (IllegalAccessException e) {
					throw new IllegalStateException(e);
				} catch (InvocationTargetException e) {
					throw new RuntimeException(e.getCause());
				}
			}
		}
	}
}
