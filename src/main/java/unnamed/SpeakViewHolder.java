/*
 * Holder around a plain View. The constructor does not set binding, so it stays null until
 * assigned.
 */
package unnamed;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

public final class SpeakViewHolder extends RecyclerView.ViewHolder{
	public CheckTextLay binding;

	public SpeakViewHolder(View view){
		super(view);
	}
}
