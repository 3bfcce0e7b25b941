package org.cocos2dx.javascript;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import java.lang.reflect.Array;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.time.Duration;
import java.util.concurrent.Callable;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.ralnevo.lib.core.ShadowRalnevo;
import org.ralnevo.lib.core.ralnevo;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLog;

/**
 * The example host: runs AppActivity under Robolectric and does the engine's part.
 * mvn -q test -Dtest=ExampleHost -Dscript=FILE runs the script's calls, one a line:
 * {@code <class> <method> <JSON array of arguments>}, on a thread standing for the
 * engine's GL thread while the main thread runs the looper, and prints each answer
 * and each event. A line {@code activity <step>} (pause, resume, stop, destroy...)
 * takes the activity through that lifecycle step on the main thread. The tests start the activity and make their calls through it too.
 */
@RunWith(RobolectricTestRunner.class)
public class ExampleHost {

	/**
	 * A single thread keeps every call in submission order, as on the engine's one GL thread. It
	 * is static, so it is shared by all tests.
	 */
	private static final ExecutorService glThread = Executors.newSingleThreadExecutor();

	/** Starts the game's activity, created, started and resumed, as the device does */
	public static ActivityController<AppActivity> start() {
		// The reset comes before the build, because building AppActivity registers its plugins
		// again.
		ShadowRalnevo.reset();
		return Robolectric.buildActivity(AppActivity.class).setup();
	}

	/** Runs the call on the GL thread while the main thread runs the looper; returns its answer */
	public static <T> T onGlThread(Callable<T> call) throws Exception {
		Future<T> answer = glThread.submit(call);
		// The main looper advances one 16 ms frame per turn, so work the call posts to the main
		// thread runs. A call that waits on the main thread would otherwise never finish.
		while (!answer.isDone()) {
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(16)); // a frame
			Thread.sleep(1);
		}
		// One more frame lets posts made at the very end of the call run before the answer is
		// checked.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(16));
		try {
			return answer.get();
		} catch (java.util.concurrent.ExecutionException e) {
			// The call's own exception is rethrown, such as InvalidParameterException. A cause
			// that is an Error stays wrapped.
			throw e.getCause() instanceof Exception ? (Exception) e.getCause() : e;
		}
	}

	/** How many of the device log's lines under this tag hold this text */
	public static long logs(String tag, String text) {
		return ShadowLog.getLogsForTag(tag).stream().filter(log -> log.msg.contains(text)).count();
	}

	/** The engine's call of a plugin command, as the game's script makes it */
	public static JSONObject call(final String sdk, final String command, final String parameters) throws Exception {
		// The plugin's answer is a JSON string, which is parsed here.
		return new JSONObject(onGlThread(() -> ralnevo.callCommand(sdk, command, parameters)));
	}

	@Test
	public void run() throws Exception {
		String script = System.getProperty("script");
		if (script == null) throw new IllegalArgumentException("give the script file: -Dscript=FILE");
		ShadowLog.stream = System.out;
		ActivityController<AppActivity> app = start();
		for (String line : Files.readAllLines(Paths.get(script), StandardCharsets.UTF_8)) {
			// Only lines that start with # at the very first column are comments. A blank line is
			// skipped.
			if (line.trim().isEmpty() || line.startsWith("#")) continue;
			// The line is split into at most three parts, so spaces inside the JSON arguments stay
			// in the third. For example, "Helper DPToPX [10]" gives the class, the method and
			// [10].
			final String[] parts = line.trim().split("\\s+", 3);
			System.out.println("> " + line);
			if (parts[0].equals("activity")) {
				// The step is the name of a no-argument ActivityController method. An unknown name
				// throws and ends the run.
				ActivityController.class.getMethod(parts[1]).invoke(app);
				continue;
			}
			try {
				Object answer = onGlThread(() -> invoke(parts[0], parts[1], new JSONArray(parts.length > 2 ? parts[2] : "[]")));
				System.out.println(parts[1] + " -> " + show(answer));
			} catch (InvocationTargetException e) {
				Throwable thrown = e.getCause();
				System.out.println(parts[1] + " threw " + thrown);
				for (StackTraceElement frame : thrown.getStackTrace()) System.out.println("    at " + frame);
			}
		}
	}

	/** Calls the static method by class and method name, as the engine does */
	public static Object invoke(String className, String methodName, JSONArray arguments) throws Exception {
		// The first declared static method with this name and argument count is used. Overloads
		// with the same count are not told apart, and inherited methods are not found.
		for (Method method : Class.forName(className).getDeclaredMethods()) {
			if (!method.getName().equals(methodName) || method.getParameterCount() != arguments.length()) continue;
			Class<?>[] types = method.getParameterTypes();
			Object[] values = new Object[types.length];
			for (int i = 0; i < types.length; i++) values[i] = convert(arguments.get(i), types[i]);
			method.setAccessible(true);
			Object answer = method.invoke(null, values);
			// A void method answers "(void)", so it prints differently from a null answer.
			return method.getReturnType() == void.class ? "(void)" : answer;
		}
		throw new NoSuchMethodException(className + "." + methodName + " with " + arguments.length() + " arguments");
	}

	private static Object convert(Object value, Class<?> type) {
		// JSON null becomes Java null for any parameter type. A JSONObject parameter takes the
		// value as it is.
		if (value == JSONObject.NULL || type == JSONObject.class) return value == JSONObject.NULL ? null : value;
		if (type == String.class) return value.toString();
		// A byte[] parameter gets the UTF-8 bytes of the value's text.
		if (type == byte[].class) return value.toString().getBytes(StandardCharsets.UTF_8);
		if (type == boolean.class) return (Boolean) value;
		// Any other parameter must be a JSON number; every type not matched below gets a double.
		Number number = (Number) value;
		if (type == int.class) return number.intValue();
		if (type == long.class) return number.longValue();
		if (type == float.class) return number.floatValue();
		return number.doubleValue();
	}

	private static String show(Object answer) {
		// Arrays are printed element by element, because an array's toString shows no contents.
		if (answer == null || !answer.getClass().isArray()) return String.valueOf(answer);
		StringBuilder text = new StringBuilder("[");
		for (int i = 0; i < Array.getLength(answer); i++) text.append(i == 0 ? "" : ", ").append(Array.get(answer, i));
		return text.append("]").toString();
	}
}
