/*
 * Keeps e90 nodes in an array-backed binary min-heap ordered by compareTo, and each node stores
 * its current slot in field b so a caller can remove it by index. add places a node in the first
 * free slot and calls siftUp, while removeAt moves the last node into the vacated slot and sifts
 * it up or down. The reordering done by siftUp and removeAt goes through swap, which rewrites both
 * b fields. The count lives in the volatile _size and is read and written only through
 * SIZE_UPDATER.
 */
package unnamed;

import java.util.Arrays;
import java.util.concurrent.atomic.AtomicIntegerFieldUpdater;

public class BinaryHeap {
  public static final AtomicIntegerFieldUpdater SIZE_UPDATER = AtomicIntegerFieldUpdater.newUpdater(BinaryHeap.class, "_size");
  private volatile int _size;
  public e90[] items;

  public final void add(e90 node) {
    node.e((f90) this);
    e90[] array = this.items;
    // Storage starts at length 4 and doubles when full, e.g. a fifth add copies 4 slots into a
    // length-8 array.
    if (array == null) {
      array = new e90[4];
      this.items = array;
    } else if (this.size() >= array.length) {
      Object[] copyOf = Arrays.copyOf(array, this.size() * 2);
      oj2.u(copyOf, "copyOf(this, newSize)");
      array = (e90[]) copyOf;
      this.items = array;
    }

    int index = this.size();
    SIZE_UPDATER.set(this, index + 1);
    array[index] = node;
    node.b = index;
    this.siftUp(index);
  }

  public final int size() {
    return SIZE_UPDATER.get(this);
  }

  // Moves the last node into the freed slot, then restores heap order from there.
  public final e90 removeAt(int index) {
    e90[] nodeArray = this.items;
    oj2.s(nodeArray);
    // Lowering the size first makes size() the index of the last node; when index is that last
    // slot, no reordering happens.
    SIZE_UPDATER.set(this, this.size() - 1);
    if (index < this.size()) {
      this.swap(index, this.size());
      // Parent of slot i is (i - 1) / 2, e.g. slot 5 has parent 2; the index > 0 test keeps the
      // root out of this comparison.
      int parentIndex = (index - 1) / 2;
      l1: {
        if (index > 0) {
          e90 currentNode = nodeArray[index];
          oj2.s(currentNode);
          e90 parentNode = nodeArray[parentIndex];
          oj2.s(parentNode);
          if (currentNode.compareTo(parentNode) < 0) {
            this.swap(index, parentIndex);
            this.siftUp(parentIndex);
            break l1;
          }
        }

        while (true) {
          int leftChild = 2 * index + 1;
          if (leftChild >= this.size()) {
            break;
          }

          e90[] nodes = this.items;
          oj2.s(nodes);
          int rightChild = leftChild + 1;
          if (rightChild < this.size()) {
            e90 rightNode = nodes[rightChild];
            oj2.s(rightNode);
            e90 leftNode = nodes[leftChild];
            oj2.s(leftNode);
            // The right child wins only when strictly smaller, so ties descend to the left.
            if (rightNode.compareTo(leftNode) < 0) {
              leftChild = rightChild;
            }
          }

          e90 currentNode = nodes[index];
          oj2.s(currentNode);
          e90 childNode = nodes[leftChild];
          oj2.s(childNode);
          if (currentNode.compareTo(childNode) <= 0) {
            break;
          }

          this.swap(index, leftChild);
          index = leftChild;
        }
      }
    }

    // The swap left the removed node in the last slot; it is unlinked from the heap, its b set to
    // -1, and the slot cleared.
    e90 result = nodeArray[this.size()];
    oj2.s(result);
    result.e(null);
    result.b = -1;
    nodeArray[this.size()] = null;
    return result;
  }

  public final void siftUp(int index) {
    while (index > 0) {
      e90[] array = this.items;
      oj2.s(array);
      int parentIndex = (index - 1) / 2;
      Comparable parentNode = array[parentIndex];
      oj2.s(parentNode);
      e90 currentNode = array[index];
      oj2.s(currentNode);
      if (parentNode.compareTo(currentNode) <= 0) {
        break;
      }

      this.swap(index, parentIndex);
      index = parentIndex;
    }
  }

  public final void swap(int index1, int index2) {
    e90[] array = this.items;
    oj2.s(array);
    e90 node2 = array[index2];
    oj2.s(node2);
    e90 node1 = array[index1];
    oj2.s(node1);
    array[index1] = node2;
    array[index2] = node1;
    // Keeps each node's b equal to its slot.
    node2.b = index1;
    node1.b = index2;
  }
}
