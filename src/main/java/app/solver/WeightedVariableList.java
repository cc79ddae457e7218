/*
 * Stores a sparse row of weighted solver variables as a singly linked list threaded through three
 * parallel arrays, so entries stay in ascending variable id order while slots are reused in place.
 * add adds to an existing weight and unlinks the entry when the sum nears zero, put overwrites a
 * weight, and remove unlinks an entry and marks its slot free with -1. Each insertion and removal
 * also changes the variable's referenceCount and calls addToRow or removeFromRow with the owner.
 * To pick a slot, tail and full hand out fresh slots first, then freed ones, then double the
 * arrays.
 */
package app.solver;

import app.layout.ConstraintSystem;
import util.StringUtils;

import java.util.Arrays;

// Array-backed linked list of (variable id, weight) pairs, kept sorted by variable id.
public final class WeightedVariableList {

    public int size; // number of elements in array
    public int capacity; // capacity of the array

    /**
     * Passed to addToRow and removeFromRow on each variable that enters or leaves the list.
     */
    public final SolverCache owner;
    public int[] variables; // the list of ids
    /**
     * A value of -1 ends the chain; the chain from head, not the slot order, gives the id order.
     */
    public int[] nextIndexes; // represents the pointer to the next element id.
    public float[] weights; // the list of weights associated with the ids
    public int head; // linked list head
    /**
     * Once full is set, tail stays on the last array index or on the most recently freed slot,
     * which the next insertion checks first.
     */
    public int tail; // last used slot index

    /**
     * Its solverVariables array maps stored ids back to SolverVariable objects for clear,
     * getVariable and toString.
     */
    public final ConstraintSystem system;

    /**
     * Set when tail runs past the array end; from then on new entries take a freed slot or force
     * growth instead of using tail + 1.
     */
    public boolean full;

    /**
     * Starts empty with room for 8 entries; head and tail at -1 mean no node and no slot used yet.
     */
    public WeightedVariableList(SolverCache owner, ConstraintSystem system) {
        head = -1;
        tail = -1;
        full = false;
        size = 0;
        capacity = 8;
        this.owner = owner;
        this.system = system;
        variables = new int[capacity];
        nextIndexes = new int[capacity];
        weights = new float[capacity];
    }

    /**
     * Adds weight to the variable's entry, creating the entry in sorted position if absent. A
     * weight strictly between -0.001 and 0.001 is dropped before anything changes; updateRow only
     * decides whether removeFromRow is called when an existing entry cancels out.
     */
    public final void add(SolverVariable variable, float weight, boolean updateRow) {
        if ((weight > -0.001f) && (weight < 0.001f)) {
            return; // skip small weights
        }
        // On an empty list the entry goes in slot 0 and is both head and end of chain.
        if (head == -1) {
            head = 0;
            weights[head] = weight;
            variables[head] = variable.id;
            nextIndexes[head] = -1;
            variable.referenceCount++;
            variable.addToRow(owner);
            size++;
            if (!full) {
                tail++;
                if (tail >= variables.length) {
                    full = true;
                    tail = variables.length - 1;
                }
            }
        } else {
            int current = head;
            int previous = -1;
            // Walks in id order; the i < size bound caps the walk at size steps.
            for (int i = 0; current != -1 && (i < size); i++) {
                if (variables[current] == variable.id) {
                    //we have the variable equals. We update the weight.
                    float lastWeight = weights[current];
                    float updatedWeight = lastWeight + weight;
                    // Sums inside the same small band snap to 0, so an entry of 0.5 plus -0.5 is
                    // unlinked.
                    if ((updatedWeight > -0.001f) && (updatedWeight < 0.001f)) {
                        updatedWeight = 0;
                    }
                    weights[current] = updatedWeight;
                    if (updatedWeight == 0) {
                        if (current == head) {
                            head = nextIndexes[current];
                        } else {
                            nextIndexes[previous] = nextIndexes[current];
                        }
                        if (updateRow) {
                            variable.removeFromRow(this.owner);
                        }
                        // When the arrays are full, pointing tail at the freed slot lets the next
                        // insertion try that slot first.
                        if (full) {
                            tail = current;
                        }
                        variable.referenceCount--;
                        size--;
                    }
                    return;
                }
                // Because the chain is sorted, previous ends as the last node with a smaller id,
                // which is the node the new entry goes after; it stays -1 when the new id is the
                // smallest.
                if (variables[current] < variable.id) {
                    previous = current;
                }
                current = nextIndexes[current];
            }
            // Slot choice: normally the one after tail; when full, tail itself if it holds -1,
            // otherwise one past the end.
            int availableIndex = tail + 1;
            if (full) {
                if (variables[tail] != -1) {
                    availableIndex = variables.length;
                } else {
                    availableIndex = tail;
                }
            }
            // Past the end but with fewer entries than slots, so scan for a slot that remove
            // marked -1.
            if ((availableIndex >= variables.length) && (size < variables.length)) {
                // so we search for the first empty space
                for (int i = 0; i < variables.length; i++) {
                    if (variables[i] == -1) {
                        availableIndex = i;
                        break;
                    }
                }
            }

            // No free slot, so capacity doubles and the first new slot is used: with 8 slots taken
            // and tail 7, the entry goes to index 8 of a 16-slot array and tail becomes 8 below.
            if (availableIndex >= variables.length) {
                availableIndex = variables.length;
                capacity = capacity * 2;
                full = false;
                tail = availableIndex - 1;
                weights = Arrays.copyOf(weights, capacity);
                variables = Arrays.copyOf(variables, capacity);
                nextIndexes = Arrays.copyOf(nextIndexes, capacity);
            }
            variables[availableIndex] = variable.id;
            weights[availableIndex] = weight;
            // Example: adding id 5 then id 3 puts 5 in slot 0 and 3 in slot 1, giving head 1 and
            // nextIndexes[1] = 0.
            if (previous != -1) {
                nextIndexes[availableIndex] = nextIndexes[previous];
                nextIndexes[previous] = availableIndex;
            } else {
                nextIndexes[availableIndex] = head;
                head = availableIndex;
            }
            variable.referenceCount++;
            variable.addToRow(owner);
            size++;
            if (!full) {
                tail++;
            }
            // Keeps tail a valid index: reaching the array end sets full and leaves tail on the
            // last slot.
            if (tail >= variables.length) {
                full = true;
                tail = variables.length - 1;
            }
        }
    }

    /**
     * Calls removeFromRow on each listed variable that still exists in the system, then resets the
     * list to empty; the arrays keep their capacity and old contents, which later insertions
     * overwrite.
     */
    public final void clear() {
        int current = head;
        for (int i = 0; current != -1 && (i < size); i++) {
            SolverVariable solverVariable = ((SolverVariable[]) system.solverVariables)[variables[current]];
            if (solverVariable != null) {
                solverVariable.removeFromRow(owner);
            }
            current = nextIndexes[current];
        }
        head = -1;
        tail = -1;
        full = false;
        size = 0;
    }

    /**
     * Linear walk in id order; returns 0 both for an absent variable and for one stored with
     * weight 0.
     */
    public final float get(SolverVariable variable) {
        int current = head;
        for (int i = 0; current != -1 && (i < size); i++) {
            if (variables[current] == variable.id) {
                return weights[current];
            }
            current = nextIndexes[current];
        }
        return 0;
    }

    public final int getCurrentSize() {
        return size;
    }

    /**
     * Returns the variable at this position in id order, not at this array slot; null when index
     * is negative or not below size.
     */
    public final SolverVariable getVariable(int index) {
        int i = 0;
        int currentIndex = head;
        while (currentIndex != -1 && (i < size)) {
            if (i == index) {
                return ((SolverVariable[]) system.solverVariables)[variables[currentIndex]];
            }
            currentIndex = nextIndexes[currentIndex];
            i++;
        }
        return null;
    }

    /**
     * Same walk by position as getVariable, giving the weight, or 0 when the index is out of
     * range.
     */
    public final float getVariableWeight(int index) {
        int i = 0;
        int current = head;
        while (current != -1 && i < size) {
            if (i == index) {
                return weights[current];
            }
            current = nextIndexes[current];
            i++;
        }
        return 0;
    }

    /**
     * Sets the weight outright. Exactly 0 removes the entry with updateRow true; any other value
     * is stored however small, and replacing an existing weight leaves referenceCount and the row
     * untouched. New entries follow the same slot choice and sorted linking as add.
     */
    public final void put(SolverVariable variable, float value) {
        if (value == 0) {
            remove(variable, true);
        } else {
            int current = head;
            if (current == -1) {
                head = 0;
                weights[head] = value;
                variables[head] = variable.id;
                nextIndexes[head] = -1;
                variable.referenceCount++;
                variable.addToRow(owner);
                size++;
                if (!full) {
                    tail++;
                    if (tail >= variables.length) {
                        full = true;
                        tail = variables.length - 1;
                    }
                }
            } else {
                int previous = -1;
                for (int i = 0; current != -1 && (i < size); i++) {
                    if (variables[current] == variable.id) {
                        weights[current] = value;
                        return;
                    }
                    if (variables[current] < variable.id) {
                        previous = current;
                    }
                    current = nextIndexes[current];
                }
                int availableIndex = tail + 1;
                if (full) {
                    if (variables[tail] != -1) {
                        availableIndex = variables.length;
                    } else {
                        availableIndex = tail;
                    }
                }
                if ((availableIndex >= variables.length) && (size < variables.length)) {
                    // so we search for the first empty space
                    for (int i = 0; i < variables.length; i++) {
                        if (variables[i] == -1) {
                            availableIndex = i;
                            break;
                        }
                    }
                }

                if (availableIndex >= variables.length) {
                    availableIndex = variables.length;
                    capacity = capacity * 2;
                    full = false;
                    tail = availableIndex - 1;
                    weights = Arrays.copyOf(weights, capacity);
                    variables = Arrays.copyOf(variables, capacity);
                    nextIndexes = Arrays.copyOf(nextIndexes, capacity);
                }
                variables[availableIndex] = variable.id;
                weights[availableIndex] = value;
                if (previous != -1) {
                    nextIndexes[availableIndex] = nextIndexes[previous];
                    nextIndexes[previous] = availableIndex;
                } else {
                    nextIndexes[availableIndex] = head;
                    head = availableIndex;
                }
                variable.referenceCount++;
                variable.addToRow(owner);
                size++;
                if (!full) {
                    tail++;
                }
                // Unlike add, this also sets full once every slot holds an entry.
                if (size >= variables.length) {
                    full = true;
                }
                if (tail >= variables.length) {
                    full = true;
                    tail = variables.length - 1;
                }
            }
        }
    }

    /**
     * Unlinks the variable's entry and returns the weight it held, or 0 when it is absent or the
     * list is empty.
     */
    public final float remove(SolverVariable variable, boolean updateRow) {
        int current = head;
        if (current != -1) {
            int previous = -1;
            for (int i = 0; current != -1 && (i < size); i++) {
                if (variables[current] == variable.id) {
                    if (current == head) {
                        head = nextIndexes[current];
                    } else {
                        nextIndexes[previous] = nextIndexes[current];
                    }
                    if (updateRow) {
                        variable.removeFromRow(owner);
                    }
                    variable.referenceCount--;
                    size--;
                    // Marks the slot free so the slot scan in add and put can find it.
                    variables[current] = -1;
                    if (full) {
                        tail = current;
                    }
                    // The weight in the freed slot is still intact after unlinking, so it can be
                    // returned.
                    return weights[current];
                }
                // previous moves on every step here, so it is the node just before current when a
                // match is found.
                previous = current;
                current = nextIndexes[current];
            }
        }
        return 0;
    }

    @Override
    public final String toString() {
        // Each entry appends " -> weight : variable" in id order; an empty list yields an empty
        // string.
        String str = "";
        int current = head;
        for (int i = 0; current != -1 && (i < size); i++) {
            String sb4 = StringUtils.concat(str, " -> ");
            StringBuilder sb5 = new StringBuilder();
            sb5.append(sb4);
            sb5.append(weights[current]);
            sb5.append(" : ");
            String sb6 = sb5.toString();
            StringBuilder sb7 = new StringBuilder();
            sb7.append(sb6);
            sb7.append(((SolverVariable[]) system.solverVariables)[variables[current]]);
            String str2 = sb7.toString();
            current = nextIndexes[current];
            str = str2;
        }
        return str;
    }
}
