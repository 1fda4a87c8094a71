/*
 * A single operation mapping a list to a list of the same element type.
 */
package listops;

import java.util.List;

public interface ListTransformer<T> {

    List<T> transform(List<T> list);
}
