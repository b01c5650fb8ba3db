// Stand-in for xUtils 2 (com.lidroid.xutils), which is not served: the view and click injection the app uses.
package com.lidroid.xutils;

import android.app.Activity;
import android.view.View;

import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;

import java.lang.reflect.Field;
import java.lang.reflect.Method;

public class ViewUtils {

	public static void inject(Activity activity) {
		// Unlike xUtils, which also reads @ContentView and calls setContentView, this stub only
		// injects into the existing decor view.
		inject(activity, activity.getWindow().getDecorView());
	}

	/** Injects the fields and click methods declared on the handler's own class (not its superclasses). */
	public static void inject(final Object handler, View view) {
		try {
			for (Field field : handler.getClass().getDeclaredFields()) {
				ViewInject inject = field.getAnnotation(ViewInject.class);
				View v = inject == null ? null : view.findViewById(inject.value());
				if (v != null) {
					field.setAccessible(true);
					field.set(handler, v);
				}
			}
		} catch (IllegalAccessException e) {
			throw new RuntimeException(e);
		}
		for (final Method method : handler.getClass().getDeclaredMethods()) {
			OnClick onClick = method.getAnnotation(OnClick.class);
			if (onClick == null) {
				continue;
			}
			method.setAccessible(true);
			for (int id : onClick.value()) {
				View v = view.findViewById(id);
				if (v != null) {
					v.setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View clicked) {
							try {
								method.invoke(handler, clicked);
							} catch (Exception e) {
								throw new RuntimeException(e.getCause() != null ? e.getCause() : e);
							}
						}
					});
				}
			}
		}
	}
}
