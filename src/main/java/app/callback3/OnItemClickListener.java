/*
 * Callback that receives an item position when it changes or is selected.
 */
package app.callback3;

public interface OnItemClickListener {
    void onChanged(int position);

    void onSelected(int position);
}
