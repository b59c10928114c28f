/*
 * Holds one linear equation in the form key = constant + sum of coefficient times variable, with
 * the coefficients kept in a RowStorage. The createRow methods fill a fresh row from three
 * variables and an integer margin. pickPivotExcluding chooses a variable to solve for, and setKey
 * rewrites the row so that variable becomes the key. addVariable and updateFromRow fold a known
 * variable value, or another row, into this one, and can register this row with the variable or
 * key they used. reset clears the row so it can be reused.
 */
package unnamed;

import java.util.ArrayList;

public class LinearEquationRow {
    public final ArrayList variables;
    /**
     * Right-hand constant term; the row reads key = constant + terms, or 0 = constant + terms
     * while key is null.
     */
    public float constant;
    public boolean inUse;
    /**
     * Variable the row is currently solved for; null until setKey runs and again after reset.
     */
    public EquationVariable key;
    /**
     * Coefficient storage for the row. Only the second constructor assigns it, so a row built with
     * the no-argument constructor needs it set before any method that reads it.
     */
    public RowStorage tableau;

    public LinearEquationRow() {
        this.key = null;
        this.constant = 0.0F;
        this.variables = new ArrayList();
        this.inUse = false;
    }

    /**
     * Binds a new ArrayRowStorage to this row and the given solver context.
     */
    public LinearEquationRow(SolverContext solverContext) {
        this.key = null;
        this.constant = 0.0F;
        this.variables = new ArrayList();
        this.inUse = false;
        this.tableau = new ArrayRowStorage(this, solverContext);
    }

    public final void addError(VariableProvider storage, int i) {
        this.tableau.addToRow(storage.getVariable(i), 1.0F);
        this.tableau.addToRow(storage.getVariable(i), -1.0F);
    }

    /**
     * Builds 0 = m - first + second + third for margin m >= 0, which reads first = second + third
     * + m. A negative margin stores |m| and flips every sign, so first = second + third + margin
     * still holds. For example, margin -5 gives constant 5 and coefficients +1, -1, -1, which
     * reads first = second + third - 5. A zero margin leaves the existing constant untouched.
     */
    public final void createRowGreaterThan(EquationVariable first, EquationVariable second, EquationVariable third, int margin) {
        boolean negative = false;
        int amount;
        if (margin != 0) {
            amount = margin;
            if (margin < 0) {
                negative = true;
                // Integer.MIN_VALUE times -1 overflows back to itself, so that margin would store
                // a negative constant.
                amount = margin * -1;
            }

            this.constant = (float) amount;
        }

        if (!negative) {
            this.tableau.addToRow(first, -1.0F);
            this.tableau.addToRow(second, 1.0F);
            this.tableau.addToRow(third, 1.0F);
        } else {
            this.tableau.addToRow(first, 1.0F);
            this.tableau.addToRow(second, -1.0F);
            this.tableau.addToRow(third, -1.0F);
        }

    }

    /**
     * Same scheme as createRowGreaterThan, except that third enters with the opposite sign, so the
     * row reads first = second - third + margin. For example, margin 3 gives constant 3 and
     * coefficients -1, +1, -1, so 0 = 3 - first + second - third.
     */
    public final void createRowLowerThan(EquationVariable first, EquationVariable second, EquationVariable third, int margin) {
        boolean negative = false;
        int amount;
        if (margin != 0) {
            amount = margin;
            if (margin < 0) {
                negative = true;
                amount = margin * -1;
            }

            this.constant = (float) amount;
        }

        if (!negative) {
            this.tableau.addToRow(first, -1.0F);
            this.tableau.addToRow(second, 1.0F);
            this.tableau.addToRow(third, -1.0F);
        } else {
            this.tableau.addToRow(first, 1.0F);
            this.tableau.addToRow(second, -1.0F);
            this.tableau.addToRow(third, 1.0F);
        }

    }

    /**
     * Same search as pickPivotExcluding, but no variable is skipped besides those marked in
     * excluded.
     */
    public EquationVariable pickPivot(boolean[] excluded) {
        return this.pickPivotExcluding(excluded, (EquationVariable) null);
    }

    /**
     * Returns the variable of type 3 or 4 with the most negative coefficient, skipping ids flagged
     * in excluded and the skipped variable. minValue starts at 0, so only negative coefficients
     * qualify; on ties the first one found is kept, and null comes back when nothing qualifies.
     * For example, coefficients -2 (type 3), -5 (type 1) and -3 (type 4) pick the -3 variable.
     */
    public final EquationVariable pickPivotExcluding(boolean[] excluded, EquationVariable skipped) {
        int count = this.tableau.size();
        EquationVariable pivot = null;
        float minValue = 0.0F;

        for (int index = 0; index < count; ++index) {
            float value = this.tableau.getValueAt(index);
            if (value < 0.0F) {
                EquationVariable candidate = this.tableau.getVariableAt(index);
                // excluded is indexed by the variable id, so a non-null array must be longer than
                // any id in the row.
                if ((excluded == null || !excluded[candidate.id]) && candidate != skipped) {
                    int candidateType = candidate.type;
                    if ((candidateType == 3 || candidateType == 4) && value < minValue) {
                        pivot = candidate;
                        minValue = value;
                    }
                }
            }
        }

        return pivot;
    }

    /**
     * Solves the row for newKey. The value removeVariable returns for newKey is negated and used
     * as the divisor for the constant and every remaining coefficient. For example, a returned -4
     * with constant 6 gives divisor 4 and constant 1.5.
     */
    public final void setKey(EquationVariable newKey) {
        EquationVariable oldKey = this.key;
        if (oldKey != null) {
            // Moves the old key back into the row with coefficient -1, turning key = C + terms
            // into 0 = C + terms - key before the new key is taken out.
            this.tableau.addToRow(oldKey, -1.0F);
            this.key = null;
        }

        float divisor = this.tableau.removeVariable(newKey, true) * -1.0F;
        this.key = newKey;
        // A divisor of exactly 1 would leave every value unchanged, so the division is skipped.
        if (divisor != 1.0F) {
            this.constant /= divisor;
            this.tableau.divideByValue(divisor);
        }

    }

    public final void reset() {
        this.key = null;
        this.tableau.clear();
        this.constant = 0.0F;
        this.inUse = false;
    }

    /**
     * Only variables flagged used are substituted. Their coefficient times their value moves into
     * the constant before the term is dropped, so coefficient 3 with value 2 adds 6. Unused
     * variables leave the row as it is.
     */
    public final void addVariable(EquationVariable variable, boolean updateRow) {
        if (variable.used) {
            float amount = this.tableau.getVariableValue(variable);
            this.constant += variable.value * amount;
            this.tableau.removeVariable(variable, updateRow);
            if (updateRow) {
                variable.addRow(this);
            }

        }
    }

    /**
     * Adds the other row's terms to this one. The constant grows by the other row's constant times
     * the factor returned by the storage, keeping both sides consistent. With updateRow set, the
     * other row's key must be non-null, since this row is registered with it.
     */
    public void updateFromRow(LinearEquationRow row, boolean updateRow) {
        float factor = this.tableau.addRow(row, updateRow);
        this.constant += row.constant * factor;
        if (updateRow) {
            row.key.addRow(this);
        }

    }

    @Override
    public String toString() {
        // Prints key = constant followed by the signed terms, using "0" on the left when there is
        // no key and leaving out a zero constant.
        String header = ResolverUtils.concat(this.key == null ? "0" : this.key.toString(), " = ");
        int index = 0;
        String result;
        boolean hasTerms;
        if (this.constant != 0.0F) {
            result = StringBuilderHelper.builderOf(header).append(this.constant).toString();
            hasTerms = true;
        } else {
            result = header;
            hasTerms = false;
        }

        for (int count = this.tableau.size(); index < count; ++index) {
            EquationVariable variable = this.tableau.getVariableAt(index);
            // Null slots and zero coefficients are skipped, so they never print.
            if (variable != null) {
                String variableName = variable.toString();
                float value = this.tableau.getValueAt(index);
                if (value != 0.0F) {
                    String signed;
                    float magnitude;
                    // A negative first term gets a leading "- ", and later terms are joined with "
                    // + " or " - ", always followed by the magnitude. For example, coefficients -1
                    // y and 2.5 z with a zero constant print roughly as key = - y + 2.5 z.
                    if (!hasTerms) {
                        if (value < 0.0F) {
                            result = StringBuilderHelper.builderOf(result).append("- ").toString();
                            magnitude = value * -1.0F;
                        } else {
                            magnitude = value;
                        }

                        signed = result;
                    } else {
                        StringBuilder builder = StringBuilderHelper.builderOf(result);
                        if (value > 0.0F) {
                            signed = builder.append(" + ").toString();
                            magnitude = value;
                        } else {
                            signed = builder.append(" - ").toString();
                            magnitude = value * -1.0F;
                        }
                    }

                    String term;
                    // A magnitude of exactly 1 omits the number and prints only the variable name.
                    if (magnitude == 1.0F) {
                        term = ResolverUtils.concat(signed, variableName);
                    } else {
                        StringBuilder termBuilder = new StringBuilder();
                        termBuilder.append(signed);
                        termBuilder.append(magnitude);
                        term = StringBuilderHelper.formatTerm(termBuilder, " ", variableName);
                    }

                    result = term;
                    hasTerms = true;
                }
            }
        }

        // A row with a zero constant and no printed terms ends in "0.0", so the right-hand side is
        // never blank.
        return hasTerms ? result : ResolverUtils.concat(result, "0.0");
    }
}
