/*
 * Device stand-in: the Robolectric host has no EGL driver. getEGL() gives an EGL10 whose
 * eglChooseConfig finds one config, whose boolean calls succeed and whose other calls give null,
 * so that libGDX's check for GL ES 2.0 passes. It stands ahead of android-all on the test class path.
 */
package javax.microedition.khronos.egl;

import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;

public abstract class EGLContext {
	private static final EGL EGL_INSTANCE = (EGL) Proxy.newProxyInstance(EGL10.class.getClassLoader(),
			new Class<?>[] { EGL10.class }, new InvocationHandler() {
				@Override
				public Object invoke(Object proxy, Method method, Object[] args) {
					if (method.getName().equals("eglChooseConfig"))
						((int[]) args[4])[0] = 1;
					return method.getReturnType() == boolean.class ? Boolean.TRUE : null;
				}
			});

	public static EGL getEGL() {
		return EGL_INSTANCE;
	}

	public abstract javax.microedition.khronos.opengles.GL getGL();
}
