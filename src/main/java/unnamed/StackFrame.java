/*
 * Links one frame to the frame that called it.
 */
package unnamed;

public interface StackFrame {
    StackFrame getCallerFrame();
}
