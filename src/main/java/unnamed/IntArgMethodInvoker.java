/*
 * Invokes a stored static method reflectively, passing the given Class and an int fixed at
 * construction.
 */
package unnamed;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

public final class IntArgMethodInvoker extends AbstractMethodInvoker {
  public final Method method;
  public final int argument;

  public IntArgMethodInvoker(Method method, int argument) {
    this.method = method;
    this.argument = argument;
  }

  @Override
  public final Object invoke(Class parameter)
      throws IllegalAccessException, InvocationTargetException {
    // The int is boxed to Integer for Method.invoke; the null receiver requires a static method.
    return method.invoke(null, parameter, argument);
  }
}
