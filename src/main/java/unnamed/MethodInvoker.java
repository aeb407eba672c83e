/*
 * Invokes a stored reflective method on a stored target, passing the given Class as the only
 * argument.
 */
package unnamed;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

public final class MethodInvoker extends AbstractMethodInvoker {
  public final Method method;
  public final Object target;

  public MethodInvoker(Method method, Object target) {
    this.method = method;
    this.target = target;
  }

  @Override
  public final Object invoke(Class parameter)
      throws IllegalAccessException, InvocationTargetException {
    // A null target works only for a static method; failures surface as the declared reflection
    // exceptions.
    return method.invoke(target, parameter);
  }
}
