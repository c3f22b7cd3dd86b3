// Stand-in for an SDK holder class handed on by PixelCopyCallback: holds nothing the project reads.
package kotlin.jvm.internal;

public class A_2 {
}
