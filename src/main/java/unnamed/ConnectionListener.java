/*
 * Callback contract with three no-argument notifications: open, close and error.
 */
package unnamed;

public interface ConnectionListener {
   void onOpen();

   void onClose();

   void onError();
}
