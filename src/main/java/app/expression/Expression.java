package app.expression;

import app.collection.ObjectList;

/**
 * A parsed arithmetic expression: numbers, variables, + - * / ^, unary signs and parentheses.
 * kind 0 is a number, 1 a variable, 2 a negation of left, and an operator character a binary node.
 */
public final class Expression {

    public final int kind;
    public final double number;
    public final String name;
    public final Expression left;
    public final Expression right;

    private Expression(int kind, double number, String name, Expression left, Expression right) {
        this.kind = kind;
        this.number = number;
        this.name = name;
        this.left = left;
        this.right = right;
    }

    public double eval(VariableTable variables) {
        switch (kind) {
            case 0: return number;
            case 1: return variables.getValue(name);
            case 2: return -left.eval(variables);
            case '+': return left.eval(variables) + right.eval(variables);
            case '-': return left.eval(variables) - right.eval(variables);
            case '*': return left.eval(variables) * right.eval(variables);
            case '/': return left.eval(variables) / right.eval(variables);
            default: return Math.pow(left.eval(variables), right.eval(variables));
        }
    }

    /** Adds the names of the variables that x reads to out, left to right. */
    public static void collectVariables(Expression x, ObjectList out) {
        if (x == null) return;
        if (x.kind == 1) out.add(x.name);
        collectVariables(x.left, out);
        collectVariables(x.right, out);
    }

    /** Parses text from start; null when there is nothing but blanks. */
    public static Expression parse(String text, int start) {
        Parser parser = new Parser(text, start);
        parser.skipBlanks();
        if (parser.pos == text.length()) return null;
        Expression x = parser.sum();
        parser.skipBlanks();
        if (parser.pos != text.length()) throw new ExpressionParseException("Unexpected character.", parser.pos);
        return x;
    }

    private static final class Parser {
        final String text;
        int pos;

        Parser(String text, int pos) {
            this.text = text;
            this.pos = pos;
        }

        void skipBlanks() {
            while (pos < text.length() && Character.isWhitespace(text.charAt(pos))) pos++;
        }

        boolean take(char c) {
            skipBlanks();
            if (pos < text.length() && text.charAt(pos) == c) {
                pos++;
                return true;
            }
            return false;
        }

        Expression sum() {
            Expression x = product();
            while (true) {
                if (take('+')) x = new Expression('+', 0, null, x, product());
                else if (take('-')) x = new Expression('-', 0, null, x, product());
                else return x;
            }
        }

        Expression product() {
            Expression x = unary();
            while (true) {
                if (take('*')) x = new Expression('*', 0, null, x, unary());
                else if (take('/')) x = new Expression('/', 0, null, x, unary());
                else return x;
            }
        }

        Expression unary() {
            if (take('-')) return new Expression(2, 0, null, unary(), null);
            if (take('+')) return unary();
            Expression base = atom();
            // ^ binds tighter than a sign and groups to the right: 2^3^2 is 2^9
            return take('^') ? new Expression('^', 0, null, base, unary()) : base;
        }

        Expression atom() {
            skipBlanks();
            if (take('(')) {
                Expression x = sum();
                if (!take(')')) throw new ExpressionParseException("Missing closing parenthesis.", pos);
                return x;
            }
            int begin = pos;
            if (pos < text.length() && (Character.isDigit(text.charAt(pos)) || text.charAt(pos) == '.')) {
                while (pos < text.length() && (Character.isDigit(text.charAt(pos)) || text.charAt(pos) == '.')) pos++;
                try {
                    return new Expression(0, Double.parseDouble(text.substring(begin, pos)), null, null, null);
                } catch (NumberFormatException e) {
                    throw new ExpressionParseException("Bad number.", begin);
                }
            }
            while (pos < text.length() && (Character.isLetterOrDigit(text.charAt(pos)) || text.charAt(pos) == '_')) pos++;
            if (pos == begin) throw new ExpressionParseException("Operand expected.", begin);
            return new Expression(1, 0, text.substring(begin, pos), null, null);
        }
    }
}
