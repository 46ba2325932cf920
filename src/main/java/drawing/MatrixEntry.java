package drawing;

/**
 * One affine matrix of an HWPX shape's rendering info (hc:transMatrix, hc:scaMatrix or
 * hc:rotMatrix): e1 to e6 as m0 to m5.
 */
public class MatrixEntry {
    public float m0;
    public float m1;
    public float m2;
    public float m3;
    public float m4;
    public float m5;
}
