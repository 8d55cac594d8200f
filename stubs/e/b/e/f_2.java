// Stand-in for an unknown library class that App only constructs (as fileLog); it does nothing.
package e.b.e;

public class f_2 {
}
