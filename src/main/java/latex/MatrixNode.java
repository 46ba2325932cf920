package latex;

import java.util.ArrayDeque;
import java.util.HashMap;

import math.symbols.Persistable;

/**
 * A matrix-like construct of the equation script (matrix, pmatrix, bmatrix, dmatrix, cases,
 * eqalign, the piles and the columns): rows of cells, written as the LaTeX environment that
 * environments maps its name to. Piles and columns become a one-column array aligned by the
 * name's first letter (l, r, otherwise centred).
 */
public final class MatrixNode implements Persistable {
    public static final HashMap environments = new HashMap();

    static {
        environments.put("matrix", "matrix");
        environments.put("pmatrix", "pmatrix");
        environments.put("bmatrix", "bmatrix");
        environments.put("dmatrix", "vmatrix");
        environments.put("cases", "cases");
        environments.put("eqalign", "aligned");
        environments.put("pile", "array");
        environments.put("lpile", "array");
        environments.put("rpile", "array");
        environments.put("col", "array");
        environments.put("lcol", "array");
        environments.put("ccol", "array");
        environments.put("rcol", "array");
    }

    public final String name;
    public final ArrayDeque rows;
    public final int columns;

    public MatrixNode(String name, ArrayDeque rows, int columns) {
        this.name = name;
        this.rows = rows;
        this.columns = columns;
    }

    /** Cells joined by " & ", rows by " \\ "; an unknown name is written as a plain matrix. */
    @Override
    public final String toString() {
        String env = (String) environments.get(name);
        if (env == null) {
            env = "matrix";
        }
        StringBuilder ret = new StringBuilder("\\begin{").append(env).append('}');
        if ("array".equals(env)) {
            char align = name.startsWith("l") ? 'l' : name.startsWith("r") ? 'r' : 'c';
            ret.append('{');
            for (int i = 0; i < columns; i++) {
                ret.append(align);
            }
            ret.append('}');
        }
        boolean firstRow = true;
        for (Object row : rows) {
            if (!firstRow) {
                ret.append(" \\\\ ");
            }
            firstRow = false;
            boolean firstCell = true;
            for (Object cell : (ArrayDeque) row) {
                if (!firstCell) {
                    ret.append(" & ");
                }
                firstCell = false;
                ret.append(cell);
            }
        }
        return ret.append("\\end{").append(env).append('}').toString();
    }
}
