package com.briteto.ebook;

import android.app.ListActivity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import java.util.ArrayList;

import app.pdf.editor.OutlineEntry;

/**
 * 
 * Activity to select from a list of outlines.
 */
public class OutlineActivity extends ListActivity
{
	public ArrayAdapter adapter;

	/** Called when the activity is first created. */
	@Override
	public final void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);

		setListAdapter( adapter = new ArrayAdapter(this,android.R.layout.simple_list_item_1));

		Intent intent = getIntent();
		// Key into the renderer's pending bundles, or -1 when the extra is absent.
		final int PALLETBUNDLE = intent.getIntExtra("PALLETBUNDLE", -1);

		// The bundle may be missing
    	Bundle bundle = BitmapRenderer.instance.pendingBundles.get( new Integer( PALLETBUNDLE) );
    	// The bundle is removed once read, so each key serves a single launch. A missing bundle
    	// leaves the list empty.
    	if( bundle != null)
    		BitmapRenderer.instance.pendingBundles.remove( new Integer(PALLETBUNDLE) );
    	
		if( bundle != null)
		{
			// Which page are we on?
			int position = bundle.getInt( "POSITION");
			ArrayList<OutlineEntry> outline = (ArrayList<OutlineEntry>)bundle.getSerializable("OUTLINE");
			
		    int current = -1;
	        // Selects the first entry whose page is at or past the current position. If every
	        // entry is earlier, nothing is selected.
	        for (int i = 0; i < outline.size(); i++ ) 
	        {
		        OutlineEntry entry = outline.get(i);
	            // Add each entry to the ListView attached to the local adapter
	        	if (current < 0 && entry.page >= position)
	                current = i;
	        	adapter.add( entry);
	        }
	        
	        if (current >= 0) 
	        {
	        	// Select the item corresponding to the current page
	        	setSelection( current);
	        }
		}
	}

	@Override
    public final void onListItemClick (ListView l, View v, int position, long id)
    {
		OutlineEntry entry = (OutlineEntry) adapter.getItem(position);
		
		// The page is sent as the result code plus one. Page 0 gives 1, which keeps it apart from
		// RESULT_CANCELED (0).
		setResult( entry.page + 1);
		finish();
    }
}
