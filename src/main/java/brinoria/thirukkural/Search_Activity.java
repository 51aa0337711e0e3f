/*
 * Runs a search screen over a local SQLite table named kural, with two ways to search: a free-text
 * box and three linked spinners. Text can come from the system keyboard or from an on-screen Tamil
 * keyboard. On that keyboard a consonant key sets letchange and flips uptoflag through uptofun, so
 * the vowel keys then add a vowel sign to that consonant instead of a full vowel. The search and
 * done buttons pass the text to searchfun, which matches it against kural_no and several text
 * columns and fills list1. A choice in spinner1 fills spinner2, spinner2 fills spinner3, and a
 * choice in spinner3 calls searchfun1, which fills list2; texxlay and catelayy1 switch between the
 * two panels and reset the text field.
 */
package brinoria.thirukkural;

import brinoria.thirukkural.adapter.adapter;
import brinoria.thirukkural.dataBase.DataBaseHelper;
import brinoria.thirukkural.sharedPreference.SharedPreference;
import brinoria.thirukkural.supports.CodetoTamilUtil;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Bundle;
import android.os.StrictMode;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnTouchListener;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemSelectedListener;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.ShareActionProvider;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;

import java.text.Normalizer;
import java.util.ArrayList;

/**
 * Every key button registers the activity itself as its click listener, so all on-screen keyboard
 * presses end in the single onClick below.
 */
public class Search_Activity extends Activity implements OnClickListener{
	EditText clearable_edit;
	Button clearable_button_clear,clearable_button_search;
	DataBaseHelper myDbHelper;
	/**
	 * db1 serves every query in this class and is reassigned in the finally block of onCreate.
	 */
	SQLiteDatabase db1, db,db2;
	ListView list1,list2;
	/**
	 * str_kural and str_Id are parallel arrays rebuilt by each search: entry i holds the two text
	 * lines of a result row, and str_Id[i] holds the kural_no of that row.
	 */
	String str_kural[];
	int str_Id[];
	Button spacebut,backspacebut,dotbut, uptobutt;
	/**
	 * uptoflag is 0 while the vowel keys show full vowels and 1 while they show vowel signs;
	 * uptofun flips it and relabels the keys to match.
	 */
	int uptoflag = 0;
	int otherflag = 0;
	int i = 0;
	/**
	 * letchange holds the last consonant typed on the on-screen keyboard, which is the letter a
	 * vowel-sign key combines with. It starts as null rather than empty, and uptofun handles those
	 * two cases differently.
	 */
	String letchange = null;
	Button jha, sha, sa, ha, ak, ka, gna, cha, nya, ta, nnna, tha, pa, ma,
			ya, ra, la, va, lla, llla, rra, nna, na;
	TextView CheckedTextView1;
	SQLiteDatabase myDB = null;
	Typeface tf,tf1;
	Button a,aa,e,ee,o,oo,ye,yea,ie,oh,ohh,ow;
	RelativeLayout main,spinnlay1,spinnlay2,spinnlay3;
	LinearLayout TextViewlay,keyboard;
    Spinner spinner1,spinner2,spinner3;
    /**
     * Backing lists for the three spinners; each spinner2meth method clears and refills one of
     * them and wraps that same list object in a new ArrayAdapter.
     */
    ArrayList<String> pallvalues,iyallvalues,athiivalues;
    SharedPreference sharedPreference = new SharedPreference();
    
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.search_lay);
		
		// The thread policy permits everything, so StrictMode does not flag the database queries
		// this activity runs on the main thread.
		StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder()
				.permitAll().build();
		StrictMode.setThreadPolicy(policy);
		
		myDbHelper = new DataBaseHelper(this);
		// Both helper calls are tried first; an exception from either one is only printed.
		try {

			db1 = myDbHelper.getReadableDatabase();
			db2 = myDbHelper.getWritableDatabase();

		} catch (Exception e) {
			System.out.println("Error  " + e);
		} finally {
			// The finally block runs whether or not the helper calls succeeded, so db1 always ends
			// up as the handle that openOrCreateDatabase returns for kural.db.
			db1 = this.openOrCreateDatabase("kural.db", Context.MODE_PRIVATE, null);
		}
		
		// tf styles the labels txt1 to txt3; tf1 styles the spinner rows and the text field while
		// the on-screen keyboard is open.
		tf = Typeface.createFromAsset(getAssets(), "Fonts/TAMCH0BT.TTF");
		tf1 = Typeface.createFromAsset(getAssets(), "Fonts/baamini.ttf");
		
		myDB = this.openOrCreateDatabase("myDB", Context.MODE_PRIVATE, null);
		
		clearable_edit = (EditText) findViewById(R.id.clearable_edit);
		uptobutt = (Button) findViewById(R.id.uptobutt);
		dotbut = (Button) findViewById(R.id.dotbut);
		backspacebut = (Button) findViewById(R.id.backspacebut);
		spacebut = (Button) findViewById(R.id.spacebut);
		Button donebut = (Button) findViewById(R.id.donebut);
		
		main = (RelativeLayout) findViewById(R.id.drawer_layout);
		
		jha = (Button) findViewById(R.id.jha);
		sha = (Button) findViewById(R.id.sha);
		sa = (Button) findViewById(R.id.sa);
		ha = (Button) findViewById(R.id.ha);

		// Each key is routed to onClick, which dispatches on the view id.
		jha.setOnClickListener(this);
		sha.setOnClickListener(this);
		sa.setOnClickListener(this);
		ha.setOnClickListener(this);

		ak = (Button) findViewById(R.id.ak);
		ka = (Button) findViewById(R.id.ka);
		gna = (Button) findViewById(R.id.gna);
		cha = (Button) findViewById(R.id.cha);
		nya = (Button) findViewById(R.id.nya);
		ta = (Button) findViewById(R.id.ta);
		nnna = (Button) findViewById(R.id.nnna);
		tha = (Button) findViewById(R.id.tha);
		pa = (Button) findViewById(R.id.pa);
		ma = (Button) findViewById(R.id.ma);
		ya = (Button) findViewById(R.id.ya);
		ra = (Button) findViewById(R.id.ra);
		la = (Button) findViewById(R.id.la);
		va = (Button) findViewById(R.id.va);
		lla = (Button) findViewById(R.id.lla);
		llla = (Button) findViewById(R.id.llla);
		rra = (Button) findViewById(R.id.rra);
		nna = (Button) findViewById(R.id.nna);
		na = (Button) findViewById(R.id.na);
		a = (Button) findViewById(R.id.a);
		aa = (Button) findViewById(R.id.aa);
		e = (Button) findViewById(R.id.e);
		ee = (Button) findViewById(R.id.eee);
		o = (Button) findViewById(R.id.o);
		oo = (Button) findViewById(R.id.oo);
		ye = (Button) findViewById(R.id.ye);
		yea = (Button) findViewById(R.id.yea);
		ie = (Button) findViewById(R.id.i);
		oh = (Button) findViewById(R.id.oh);
		ohh = (Button) findViewById(R.id.ohh);
		ow = (Button) findViewById(R.id.ow);
		
		uptobutt.setOnClickListener(this);
		dotbut.setOnClickListener(this);
		backspacebut.setOnClickListener(this);
		spacebut.setOnClickListener(this);
		ak.setOnClickListener(this);
		ka.setOnClickListener(this);
		gna.setOnClickListener(this);
		cha.setOnClickListener(this);
		nya.setOnClickListener(this);
		ta.setOnClickListener(this);
		nnna.setOnClickListener(this);
		tha.setOnClickListener(this);
		pa.setOnClickListener(this);
		ma.setOnClickListener(this);
		ya.setOnClickListener(this);
		ra.setOnClickListener(this);
		la.setOnClickListener(this);
		va.setOnClickListener(this);
		lla.setOnClickListener(this);
		llla.setOnClickListener(this);
		rra.setOnClickListener(this);
		nna.setOnClickListener(this);
		na.setOnClickListener(this);
		a.setOnClickListener(this);
		aa.setOnClickListener(this);
		e.setOnClickListener(this);
		ee.setOnClickListener(this);
		o.setOnClickListener(this);
		oo.setOnClickListener(this);
		ye.setOnClickListener(this);
		yea.setOnClickListener(this);
		ie.setOnClickListener(this);
		oh.setOnClickListener(this);
		ohh.setOnClickListener(this);
		ow.setOnClickListener(this);
		
		// The banner goes into the addlay container, and the listener makes that container visible
		// only after an ad has loaded.
		AdView mAdView = new AdView(this);
        	mAdView.setAdUnitId("ca-app-pub-0000000000000000/0000000000");
		mAdView.setAdSize(AdSize.SMART_BANNER);
		// Declared final so the anonymous ad listener can reach it.
		final LinearLayout l = (LinearLayout) findViewById(R.id.addlay);
		l.addView(mAdView);
		mAdView.setAdListener(new AdListener() {
		    @Override
		    public void onAdLoaded() {
		        l.setVisibility(View.VISIBLE);
		    }
		});
		mAdView.loadAd(new AdRequest.Builder().build());
		clearable_button_search = (Button) findViewById(R.id.clearable_button_search);
		clearable_button_clear = (Button) findViewById(R.id.clearable_button_clear);
		keyboard = (LinearLayout) findViewById(R.id.keyboard);
		 RelativeLayout textlay = (RelativeLayout)findViewById(R.id.textlay);
		 Button downbut = (Button)findViewById(R.id.downbut);
		 TextView txtsearch = (TextView)findViewById(R.id.txtsearch);
		 TextViewlay =(LinearLayout)findViewById(R.id.TextViewlay);
		 CheckedTextView1 = (TextView)findViewById(R.id.CheckedTextView1);
		 
		 RelativeLayout catelayy = (RelativeLayout)findViewById(R.id.catelayy);
		 Button catedownbut = (Button)findViewById(R.id.catedownbut);
		 TextView txtcate = (TextView)findViewById(R.id.txtcate);
		 spinnlay1 =(RelativeLayout)findViewById(R.id.spinnlay1);
		 spinnlay2 =(RelativeLayout)findViewById(R.id.spinnlay2);
		 spinnlay3 =(RelativeLayout)findViewById(R.id.spinnlay3);
		 
		 list1 = (ListView)findViewById(R.id.list1);
		 list2 = (ListView)findViewById(R.id.list2);
		 spinner1 = (Spinner) findViewById(R.id.spinner1);
		 spinner2 = (Spinner) findViewById(R.id.spinner2);
		 spinner3 = (Spinner) findViewById(R.id.spinner3);
		 
		 pallvalues = new ArrayList<String>();
		 iyallvalues = new ArrayList<String>();
		 athiivalues = new ArrayList<String>();
		 
		 TextView txt1 = (TextView)findViewById(R.id.txt1);
		 TextView txt2 = (TextView)findViewById(R.id.txt2);
		 TextView txt3 = (TextView)findViewById(R.id.txt3);
		 
		 // Both values are read once while onCreate runs and captured as finals, so the clear
		 // button compares the same pair on every press.
		 final int heightDiff = main.getRootView().getHeight() - main.getHeight();
		 final int contentViewTop = getWindow().findViewById(Window.ID_ANDROID_CONTENT).getTop();
		 
		 txt1.setTypeface(tf);
		 txt2.setTypeface(tf);
		 txt3.setTypeface(tf);
		 // The clear and search buttons start hidden; the watcher below shows them only while the
		 // field holds at least one character.
		 clearable_button_clear.setVisibility(View.GONE);
		 clearable_button_search.setVisibility(View.GONE);
		 
		 clearable_edit.addTextChangedListener(new TextWatcher() {

			// Runs on every edit, including the setText("") calls made by searchfun and the reset
			// code, so clearing the field from code also hides both buttons.
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				if (s.length() > 0){
					clearable_button_clear.setVisibility(View.VISIBLE);
					clearable_button_search.setVisibility(View.VISIBLE);
				}else{
					clearable_button_clear.setVisibility(View.GONE);
					clearable_button_search.setVisibility(View.GONE);
				}
			}
			
			

			@Override
			public void afterTextChanged(Editable arg0) {
				
			}



			@Override
			public void beforeTextChanged(CharSequence arg0, int arg1, int arg2,
					int arg3) {
				
			}
		});
		 
		 clearable_button_clear.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {
					// Emptying the text also hides the clear and search buttons through the
					// watcher above.
					clearable_edit.setText("");
					// hide() runs only when heightDiff is not greater than contentViewTop, using
					// the values captured in onCreate.
					if(heightDiff <= contentViewTop){
						hide();
				  }
					
				}
			});
		 
		 donebut.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {
					// An empty field does nothing. A value that parses as an int is searched at
					// any length, so a single digit such as 7 is accepted; any other text needs at
					// least three chars.
					if(clearable_edit.getText().length()!=0){
						try{
							// parseInt only chooses the route, and its result is dropped. Text
							// that is not an int throws and takes the catch branch; so do digit
							// strings beyond int range, such as 99999999999, which then pass the
							// length check and are still searched.
							Integer.parseInt(clearable_edit.getText().toString());
							searchfun(clearable_edit.getText().toString());
						}catch(Exception e){
							// The length counts UTF-16 chars, not letters. For example, கை is two
							// chars (a consonant plus a sign) and is refused, while அன் is three
							// chars and is searched.
							if(clearable_edit.getText().length()>=3)
							{
								   
								searchfun(clearable_edit.getText().toString());
								// After a text search the on-screen keyboard is closed and the
								// radio icon switched off. The numeric route leaves both as they
								// were, although searchfun resets the flags on both routes.
								keyboard.setVisibility(View.GONE);
								uptoflag = 0;
							    letchange = "";
							    clearable_edit.setTypeface(null);
								CheckedTextView1.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_radio_off, 0, 0, 0);
								clearable_edit.setText("");
								clearable_edit.setTypeface(null);
								clearable_edit.setHint("தேடல்...");
							}
							else
							   {

								// The toast asks for at least three characters. The field is left
								// unchanged, so the user can keep typing.
								toast("தயவுசெய்து குறைந்தபட்சம் 3 எழுத்துக்களை தட்டச்சு செய்யவும்\n");
								   
							   }
						}
					}
				}
			});	
		 
		 spinner2meth1();

			// Stops the system keyboard from opening by itself when the screen starts.
			getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
			
			OnTouchListener touchListener = new OnTouchListener() {
				@Override
				public boolean onTouch(View v, MotionEvent event) {

					// While the on-screen keyboard is visible, the touch is consumed by returning
					// true, so the field's own touch handling does not run. Otherwise the method
					// asks for the system keyboard and returns false, so the field takes focus and
					// places the cursor as usual.
					if(keyboard.getVisibility() == View.VISIBLE){
						hideDefaultKeyboard();
						return true;
					}
					else 
					{
						showDefaultKeyboard();
						return false;
					}
				}
			};
			clearable_edit.setOnTouchListener(touchListener);
		 
		 CheckedTextView1.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {

				// The radio row toggles the on-screen keyboard. Hiding it also clears the field
				// and resets uptoflag and letchange, so a half-built letter is not carried into
				// the next input.
				if (keyboard.getVisibility() == View.VISIBLE) {
					keyboard.setVisibility(View.GONE);
					uptoflag = 0;
					letchange="";
					clearable_edit.setText("");
					clearable_edit.setTypeface(null);
					clearable_edit.setHint("தேடல்...");
					showDefaultKeyboard();
					CheckedTextView1.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_radio_off, 0, 0, 0);
				} else if (keyboard.getVisibility() == View.GONE) {
					keyboard.setVisibility(View.VISIBLE);
					hideDefaultKeyboard();
					
					// getCurrentFocus can return null when no view has focus, which throws here;
					// the catch then retries with the token of a newly created view.
					try{
						InputMethodManager imm = (InputMethodManager)getApplicationContext().getSystemService(INPUT_METHOD_SERVICE);
						imm.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
					}catch(Exception e){
						System.out.println("error  " + e);
						InputMethodManager imm = (InputMethodManager)getApplicationContext().getSystemService(INPUT_METHOD_SERVICE);
						imm.hideSoftInputFromWindow(new View(getApplicationContext()).getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
					}
					// While the on-screen keyboard is in use, the field switches to tf1 and to a
					// hint written for that font; closing the keyboard sets the typeface back to
					// the default and restores the Tamil hint.
					clearable_edit.setTypeface(tf1);
					clearable_edit.setHint("Njly;...");
					CheckedTextView1.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_radio_on, 0, 0, 0);
				}

			}
		});
		 
		// Uses the same routing as the done button. It first sets the soft input mode to hidden,
		// and on a text search it leaves the hint and the field reset to searchfun.
		clearable_button_search.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
				if(clearable_edit.getText().length()!=0){
					try{
						 Integer.parseInt(clearable_edit.getText().toString());
						 searchfun(clearable_edit.getText().toString());
					}catch(Exception e){
						if(clearable_edit.getText().length()>=3)
						{
							   
							searchfun(clearable_edit.getText().toString());
							keyboard.setVisibility(View.GONE);
							uptoflag = 0;
						    letchange = "";
						    clearable_edit.setTypeface(null);
							CheckedTextView1.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_radio_off, 0, 0, 0);
						}
						else
						   {

							toast("தயவுசெய்து குறைந்தபட்சம் 3 எழுத்துக்களை தட்டச்சு செய்யவும்");
							   
						   }
					}
				}
			}
		});
		
		// The search header, its arrow and its label all call texxlay, so tapping any of the three
		// toggles the text-search panel.
		textlay.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				texxlay();
				
			}
		});
		
		downbut.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				texxlay();
				
			}
		});
		
		txtsearch.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				texxlay();
				
			}
		});
		
		// The category header, its arrow and its label all call catelayy1.
		catelayy.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				catelayy1();
				
			}
		});
		
		catedownbut.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				catelayy1();
				
			}
		});
		
		txtcate.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				catelayy1();
				
			}
		});
		
		// Each selection in spinner1 reloads spinner2 with the iyal_bamini values under the chosen
		// pal_bamini. The chain continues through spinner2's listener whenever spinner2 reports a
		// selection.
		spinner1.setOnItemSelectedListener(new OnItemSelectedListener() {

			@Override
			public void onItemSelected(AdapterView<?> parent, View view,
					int position, long id) {
				spinner2meth2(spinner1.getSelectedItem().toString());
			}

			@Override
			public void onNothingSelected(AdapterView<?> parent) {
				
			}
		});
		

		spinner2.setOnItemSelectedListener(new OnItemSelectedListener() {

			@Override
			public void onItemSelected(AdapterView<?> parent, View view,
					int position, long id) {
				// Reloads spinner3 with the adhikarm_bamini values under the chosen iyal_bamini.
				spinner2meth3(spinner2.getSelectedItem().toString());
			}

			@Override
			public void onNothingSelected(AdapterView<?> parent) {
				
			}
		});
		
		
		spinner3.setOnItemSelectedListener(new OnItemSelectedListener() {

			@Override
			public void onItemSelected(AdapterView<?> parent, View view,
					int position, long id) {
				// The first two values are read from the displayed row views and the third from
				// the adapter item. The casts rely on each row view being a TextView, which is
				// what the adapters in spinner2meth1 to spinner2meth3 return.
				String spinner1sel = ((TextView) spinner1.getSelectedView()).getText().toString();
				String spinner2sel = ((TextView) spinner2.getSelectedView()).getText().toString();
				
				searchfun1(spinner1sel,spinner2sel,spinner3.getSelectedItem().toString());
			}

			@Override
			public void onNothingSelected(AdapterView<?> parent) {
				
			}
		});
		
		clearable_edit.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
			}

				@Override
				public void afterTextChanged(Editable s) {
					
				}

				@Override
				public void beforeTextChanged(CharSequence s, int start,
						int count, int after) {
					
				}
		});
	}
	
	
	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
	    // Inflate the menu; this adds items to the action bar if it is present.
	    getMenuInflater().inflate(R.menu.menu, menu);
	    
	    // The menu must contain the share item backed by a ShareActionProvider; its share intent
	    // is set once, when the menu is built.
	    MenuItem item = menu.findItem(R.id.share);
	    ShareActionProvider myShareActionProvider = (ShareActionProvider) item.getActionProvider();
	    myShareActionProvider.setShareIntent(getDefaultShareIntent());
	    return super.onCreateOptionsMenu(menu);
	}
	
	private Intent getDefaultShareIntent(){
	    Intent intent = new Intent(android.content.Intent.ACTION_SEND);
	   
	         // The second setType call replaces the first, so the intent is sent as text/plain.
	         intent.setType("text/html");
	     intent.setType("text/plain");
	     intent.putExtra(Intent.EXTRA_SUBJECT,"திருக்குறள் ஆண்ட்ராய்டு அப்ளிகேஷனை தரவிறக்கம் செய்ய");
	     intent.putExtra(Intent.EXTRA_TEXT,"வாழ்வியலின் அனைத்து அங்கங்களையும் கூறும் திருக்குறள்களை உங்கள் மொபைலில் இலவசமாக பெற இங்கே கிளிக் செய்யுங்கள்.\nhttps://goo.gl/4oZa");
	     return intent;
	}
	
	public void spinner2meth1(){
		
		 // Reads the distinct pal_bamini values of the kural table to fill spinner1.
		 Cursor kural = db1.rawQuery("SELECT DISTINCT pal_bamini FROM kural order by id", null);
		 // pallvalues is cleared and refilled only when rows come back. An empty result leaves the
		 // earlier values in place, and the adapter below is still rebuilt over them.
		 if(kural.getCount()!=0){
			 pallvalues.clear();
			 // moveToFirst followed by a do-while reads each row once and stops when the cursor
			 // passes the last row; the getCount check protects the first read on an empty cursor.
			 kural.moveToFirst();
			 do{
				 pallvalues.add(kural.getString(kural.getColumnIndex("pal_bamini")));
				 kural.moveToNext();
			 }while (!kural.isAfterLast());
    	 }
		
		 // Rows use tf1 and white text, both in the closed spinner and in its drop-down list.
		 ArrayAdapter<String> adp = new ArrayAdapter<String>(this,android.R.layout.simple_list_item_1,pallvalues){
		     @Override
		     public View getView(int position, View convertView, android.view.ViewGroup parent) {
		       TextView v = (TextView) super.getView(position, convertView, parent);
		       v.setTypeface(Search_Activity.this.tf1);
		       v.setTextColor(Color.WHITE);
		       return v;
		      }

		      @Override
		      public View getDropDownView(int position, View convertView,
		            android.view.ViewGroup parent) {
			     // Drop-down rows are built through getView, so they get the same row layout and
			     // styling as the closed spinner.
			     TextView v = (TextView) super.getView(position, convertView, parent);
			     v.setTypeface(Search_Activity.this.tf1);
			     v.setTextColor(Color.WHITE);
			      return v;
		         }
		      };
		      adp.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);    
       
		        
		      spinner1.setAdapter(adp);
		      // The cursor can be closed here because every value has already been copied into
		      // pallvalues.
		      kural.close();
		
	}

	public void spinner2meth2(String spinner1value){
		 // Narrows to the iyal_bamini values under the chosen pal_bamini; the value is bound to
		 // the ? placeholder, not pasted into the SQL text.
		 Cursor kural = db1.rawQuery("SELECT DISTINCT iyal_bamini FROM kural where pal_bamini=? order by id", new String[]{spinner1value});

		 // As in spinner2meth1, an empty result leaves iyallvalues as it was, and spinner2 gets a
		 // new adapter over those old values.
		 if(kural.getCount()!=0){
			 iyallvalues.clear();
			 kural.moveToFirst();
			 do{
				 iyallvalues.add(kural.getString(kural.getColumnIndex("iyal_bamini")));
				 kural.moveToNext();
			 }while (!kural.isAfterLast());
    	 }
	
     
		 ArrayAdapter<String> adp = new ArrayAdapter<String>(this,android.R.layout.simple_list_item_1,iyallvalues){
		     @Override
		      public View getView(int position, View convertView, android.view.ViewGroup parent) {
		       TextView v = (TextView) super.getView(position, convertView, parent);
		       v.setTypeface(Search_Activity.this.tf1);
		       v.setTextColor(Color.WHITE);
		       return v;
		     
		      }

		      @Override
		      public View getDropDownView(int position, View convertView,
		            android.view.ViewGroup parent) {
		        
		        TextView v = (TextView) super.getView(position, convertView, parent);
		        v.setTypeface(Search_Activity.this.tf1);
		        v.setTextColor(Color.WHITE);
		        
		          return v;
		      }
		      };
		      adp.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);    
       
		        
		      spinner2.setAdapter(adp);
		      kural.close();
	}
			 
	public void spinner2meth3(String spinner2value){
		 // Same pattern one level down: the adhikarm_bamini values under the chosen iyal_bamini.
		 // The filter uses only iyal_bamini, not the spinner1 value.
		 Cursor kural = db1.rawQuery("SELECT DISTINCT adhikarm_bamini FROM kural where iyal_bamini=? order by id", new String[]{spinner2value});
		 
		 if(kural.getCount()!=0){
			 athiivalues.clear();
			 kural.moveToFirst();
			 do{
				 athiivalues.add(kural.getString(kural.getColumnIndex("adhikarm_bamini")));
				 kural.moveToNext();
			 }while (!kural.isAfterLast());
    	 }
		 
		 
		 ArrayAdapter<String> adp = new ArrayAdapter<String>(this,android.R.layout.simple_list_item_1,athiivalues){
		     @Override
		     public View getView(int position, View convertView, android.view.ViewGroup parent) {
		       TextView v = (TextView) super.getView(position, convertView, parent);
		       v.setTypeface(Search_Activity.this.tf1);
		       v.setTextColor(Color.WHITE);
		       return v;
		     
		      }

		      @Override
		      public View getDropDownView(int position, View convertView,
		            android.view.ViewGroup parent) {
		        TextView v = (TextView) super.getView(position, convertView, parent);
		        v.setTypeface(Search_Activity.this.tf1);
		        v.setTextColor(Color.WHITE);
		          return v;
		      }
		      };
		      adp.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);    
       
		        
		      spinner3.setAdapter(adp);
		      kural.close();
	}
	@Override
	public void onBackPressed() {
		// Back closes the screen with finish().
		finish();
	}
	
	private void toast(String text) {
		Toast toast = Toast.makeText(getApplicationContext(),
				text, Toast.LENGTH_SHORT);
		// Shows the toast in the middle of the screen instead of its default position.
		toast.setGravity(Gravity.CENTER, 0, 0);
		toast.show();

	}
	
	public void searchfun(String editValue) {
		// The Tamil keyboard types ொ and ோ as two signs; the database holds them as one letter.
		editValue = Normalizer.normalize(editValue, Normalizer.Form.NFC);
		// Wrapping the term in % on both sides lets LIKE match it anywhere in a column. For
		// example, searching அன்பு returns every row whose text columns contain it.
		String likeValue = "%" + editValue + "%";
		// kural_no is compared with the exact term, so 10 matches kural 10, plus any row whose
		// text columns contain 10. The six placeholders take one exact value and five wrapped
		// copies.
		Cursor kural = db1
				.rawQuery(
						"SELECT * FROM kural WHERE kural_no=?"
								+ " or "+"kural_bamini1"+" like ?"
								+  " or "+ "kural_bamini2"+" like ?"
										+ " or " +  "kural_thanglish1"+" like ?"
										+  " or "+  "kural_thanglish2" +" like ?"
														+ " or "+ "kural_tamil1"+" like ?",
								new String[]{editValue, likeValue, likeValue, likeValue, likeValue, likeValue});
		if (kural.getCount() != 0) {
			kural.moveToFirst();
			list1.setVisibility(View.VISIBLE);
			// Both arrays are sized from getCount and filled at positions 0 to count-1, so
			// str_kural and str_Id always have the same length.
			str_kural = new String[kural.getCount()];
			str_Id = new int[kural.getCount()];			
			for (int i = 0; i < kural.getCount(); i++) {
				kural.moveToPosition(i);
				int kural_id = kural.getInt(kural.getColumnIndex("kural_no"));
				String kural_name = kural.getString(kural.getColumnIndex("kural_bamini1")) ;
				String kural_name2 = kural.getString(kural.getColumnIndex("kural_bamini2")) ;
				// Each list entry joins kural_bamini1 and kural_bamini2 with a newline, giving two
				// lines per result.
				str_kural[i] = kural_name+"\n"+kural_name2;
				str_Id[i] = kural_id;
			}
			// The adapter receives both arrays, whose indexes match: position i shows str_kural[i]
			// for kural number str_Id[i].
			adapter adapter = new adapter(Search_Activity.this, str_Id, str_kural);
			list1.setAdapter(adapter);
			// When rows are found, the field is cleared and the keyboard state and hint go back to
			// their defaults; the no-rows branch does the same and adds a toast.
			clearable_edit.setText("");
			uptoflag = 0;
    	    letchange = "";
			clearable_edit.setTypeface(null);
			clearable_edit.setHint("தேடல்...");

		} else {
			uptoflag = 0;
		    letchange = "";
			clearable_edit.setText("");
			clearable_edit.setTypeface(null);
			clearable_edit.setHint("தேடல்...");
			// The toast says nothing was found; list1 keeps whatever it showed before.
			toast("தேடியது இல்லை!");
		}
		// Closed on both paths, after all values have been copied into the arrays.
		kural.close();
	}
	
public void searchfun1(String spinner1sel,String spinner2sel,String spinner3sel) {
		
		// All three category values must match; rows come back in id order.
		Cursor kural = db1
				.rawQuery(
						"SELECT * FROM kural where pal_bamini=? and iyal_bamini=?"
								+ " and " +"adhikarm_bamini=? order by id ",
								new String[]{spinner1sel, spinner2sel, spinner3sel});
		if (kural.getCount() != 0) {
			kural.moveToFirst();
			list2.setVisibility(View.VISIBLE);
			// Reuses the same str_kural and str_Id fields as searchfun; each search assigns fresh
			// arrays to them.
			str_kural = new String[kural.getCount()];
			str_Id = new int[kural.getCount()];			
			for (int i = 0; i < kural.getCount(); i++) {
				kural.moveToPosition(i);
				int kural_id = kural.getInt(kural.getColumnIndex("kural_no"));
				String kural_name = kural.getString(kural.getColumnIndex("kural_bamini1")) ;
				String kural_name2 = kural.getString(kural.getColumnIndex("kural_bamini2")) ;
				str_kural[i] = kural_name+"\n"+kural_name2;
				str_Id[i] = kural_id;
			}
			adapter adapter = new adapter(Search_Activity.this, str_Id, str_kural);
			list2.setAdapter(adapter);
			

		} else {
			// With no rows, list2 stays as it was and only the not-found toast appears.
			toast("தேடியது இல்லை!");
		}
		kural.close();
	}
	
	@Override
	public void onClick(View view) {
		// One switch serves every key. Control keys edit the field directly, consonant keys append
		// a letter and turn on sign mode, and vowel keys append either a full vowel or a sign,
		// depending on uptoflag.
		switch (view.getId()) {

		case R.id.uptobutt:
			// The toggle key calls uptofun directly. With letchange empty nothing changes; with
			// letchange still null, uptofun falls into its catch and resets the vowel labels.
			uptofun();

			break;

		case R.id.dotbut:

			clearable_edit.append(dotbut.getText());
			break;

		case R.id.backspacebut:
			
			// Backspace is sent as a delete key event, so the field removes one char before the
			// cursor, as it would for a hardware key.
			clearable_edit.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_DEL));
			
			break;

		case R.id.spacebut:

			clearable_edit.append(" ");
			break;
			
			case R.id.jha:

			// The jha, sha, sa, ha, ak and ka to pa keys pass their label through
			// CodetoTamilUtil.convertToTamil with a first argument of 0; the ma to na keys append
			// their label as it is.
			String ch = CodetoTamilUtil.convertToTamil(0, jha.getText()
					.toString());
			clearable_edit.append(ch);
			// letchange remembers the consonant, so a following vowel-sign key can combine with
			// it.
			letchange = ch;

			// Only the first consonant after a reset switches the keys to sign mode. While
			// uptoflag is already 1, further consonants only replace letchange; for example, ka
			// then ta leaves uptoflag at 1 with letchange holding the second consonant.
			if (uptoflag == 0) {
				uptofun();
			}
			break;

		case R.id.sha:

			String sh = CodetoTamilUtil.convertToTamil(0, sha.getText()
					.toString());
			clearable_edit.append(sh);
			letchange = sh;

			if (uptoflag == 0) {
				uptofun();
			}
			break;

		case R.id.sa:
			String s = CodetoTamilUtil.convertToTamil(0, sa.getText()
					.toString());
			clearable_edit.append(s);
			letchange = s;

			if (uptoflag == 0) {
				uptofun();
			}
			break;

		case R.id.ha:
			String h = CodetoTamilUtil.convertToTamil(0,
					this.ha.getText().toString());
			clearable_edit.append(h);
			letchange = h;

			if (uptoflag == 0) {
				uptofun();
			}
			break;

		case R.id.ak:
			// Here uptofun runs before letchange is updated, so it acts on the previous value.
			// After a finished letter, letchange is empty, so uptoflag stays 0, unlike with the
			// other consonant keys.
			if (uptoflag == 0) {
				uptofun();
			}
			String aytham = CodetoTamilUtil.convertToTamil(0, this.ak.getText()
					.toString());
			clearable_edit.append(aytham);
			letchange = aytham;
			break;

		case R.id.ka:
			String k = CodetoTamilUtil.convertToTamil(0,
					this.ka.getText().toString());
			clearable_edit.append(k);
			letchange = k;

			if (uptoflag == 0) {
				uptofun();
			}
			break;

		case R.id.gna:
               
			String g = CodetoTamilUtil.convertToTamil(0, this.gna.getText()
					.toString());
			clearable_edit.append(g);
			letchange = g;

			if (uptoflag == 0) {
				uptofun();
			}
			break;

		case R.id.cha:
			String c = CodetoTamilUtil.convertToTamil(0, this.cha.getText()
					.toString());
			clearable_edit.append(c);
			letchange = c;

			if (uptoflag == 0) {
				uptofun();
			}
			break;

		case R.id.nya:
			String n = CodetoTamilUtil.convertToTamil(0, this.nya.getText()
					.toString());
			clearable_edit.append(n);
			letchange = n;

			if (uptoflag == 0) {
				uptofun();
			}
			break;

		case R.id.ta:
			String sd = CodetoTamilUtil
					.convertToTamil(0, ta.getText().toString());
			clearable_edit.append(sd);
			letchange = sd;
			if (uptoflag == 0) {
				uptofun();
			}
			break;

		case R.id.nnna:
			String nn = CodetoTamilUtil.convertToTamil(0, this.nnna.getText()
					.toString());
			clearable_edit.append(nn);
			letchange = nn;

			if (uptoflag == 0) {
				uptofun();
			}
			break;

		case R.id.tha:
			String t = CodetoTamilUtil.convertToTamil(0, this.tha.getText()
					.toString());
			clearable_edit.append(t);
			letchange = t;

			if (uptoflag == 0) {
				uptofun();
			}
			break;

		case R.id.pa:
			String p = CodetoTamilUtil.convertToTamil(0, this.pa.getText()
					.toString());
			clearable_edit.append(p);
			letchange = p;

			if (uptoflag == 0) {
				uptofun();
			}
			break;

		case R.id.ma:
			// Keys from ma onwards append their label text directly, with no conversion.
			String m = this.ma.getText().toString();
			clearable_edit.append(m);
			letchange = m;

			if (uptoflag == 0) {
				uptofun();
			}
			break;

		case R.id.ya:
			String y = this.ya.getText().toString();
			clearable_edit.append(y);
			letchange = y;

			if (uptoflag == 0) {
				uptofun();
			}
			break;

		case R.id.ra:
			String r = this.ra.getText().toString();
			clearable_edit.append(r);
			letchange = r;

			if (uptoflag == 0) {
				uptofun();
			}
			break;

		case R.id.la:
			String l = this.la.getText().toString();
			clearable_edit.append(l);
			letchange = l;

			if (uptoflag == 0) {
				uptofun();
			}
			break;

		case R.id.va:
			String v = this.va.getText().toString();
			clearable_edit.append(v);
			letchange = v;

			if (uptoflag == 0) {
				uptofun();
			}
			break;

		case R.id.lla:
			String ll = this.lla.getText().toString();
			clearable_edit.append(ll);
			letchange = ll;

			if (uptoflag == 0) {
				uptofun();
			}
			break;

		case R.id.llla:
			String lll = this.llla.getText().toString();
			clearable_edit.append(lll);
			letchange = lll;

			if (uptoflag == 0) {
				uptofun();
			}
			break;

		case R.id.rra:
			String rr = this.rra.getText().toString();
			clearable_edit.append(rr);
			letchange = rr;

			if (uptoflag == 0) {
				uptofun();
			}
			break;

		case R.id.nna:
			String nz = this.nna.getText().toString();
			clearable_edit.append(nz);
			letchange = nz;

			if (uptoflag == 0) {
				uptofun();
			}
			break;

		case R.id.na:
			String na = this.na.getText().toString();
			clearable_edit.append(na);
			letchange = na;

			if (uptoflag == 0) {
				uptofun();
			}
			break;

			case R.id.a:
				// Vowel keys check uptoflag. At 0 they append their own label, a full vowel. At 1
				// they add a sign to the consonant and then call uptofun, which, with letchange
				// set, drops uptoflag to 0, empties letchange and restores the vowel labels.
				if(uptoflag == 0){
					clearable_edit.append(a.getText().toString());
					
				}else{
					otherflag = 1;
					// In sign mode this key appends the pulli ் after the consonant, which leaves
					// a bare consonant.
					clearable_edit.append("்");
					uptofun();
				}
				
				break;
				
			case R.id.aa:
				if(uptoflag == 0){
					clearable_edit.append(aa.getText().toString());
					
				}else{
					otherflag = 1;
					// The aa, e and ee keys append their sign directly after the consonant already
					// in the field, so no delete is sent.
					clearable_edit.append("ா");
					uptofun();
				}
				
			
				break;
				
			case R.id.e:
				if(uptoflag == 0){
					clearable_edit.append(e.getText().toString());
				}else{
					otherflag = 1;
					clearable_edit.append("ி");
					uptofun();
				}
		    break;
		    
			case R.id.eee:
				if(uptoflag == 0){
					clearable_edit.append(ee.getText().toString());
				}else{
					otherflag = 1;
					clearable_edit.append("ீ");
					uptofun();
				}
			
			
				
				break;
				
			case R.id.o:
				if(uptoflag == 0){
					clearable_edit.append(o.getText().toString());
				}else{
					
					// For the u sign, each listed consonant is handled by deleting one char and
					// appending the consonant followed by ு. For example, with letchange க the
					// delete removes the last char and கு, two code points, is appended.
					if (letchange.equals("க")) {
						clearable_edit.dispatchKeyEvent(new KeyEvent(
								KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_DEL));
						clearable_edit.append("கு");
					}
					else if (letchange.equals("ங")) {
						clearable_edit.dispatchKeyEvent(new KeyEvent(
								KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_DEL));
						clearable_edit.append("ஙு");

					} else 	if (letchange.equals("ச")) {
						clearable_edit.dispatchKeyEvent(new KeyEvent(
								KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_DEL));
						clearable_edit.append("சு");

					} 
					else 	if (letchange.equals("ஞ")) {
						clearable_edit.dispatchKeyEvent(new KeyEvent(
								KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_DEL));
						clearable_edit.append("ஞு");
					} 
					else if (letchange.equals("ட")) {
						clearable_edit.dispatchKeyEvent(new KeyEvent(
								KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_DEL));
						clearable_edit.append("டு");

					} 
					else if (letchange.equals("ண")) {
						clearable_edit.dispatchKeyEvent(new KeyEvent(
								KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_DEL));
						clearable_edit.append("ணு");

					} 
					else if (letchange.equals("த")) {
						clearable_edit.dispatchKeyEvent(new KeyEvent(
								KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_DEL));
						clearable_edit.append("து");

					} 
					else if (letchange.equals("ந")) {
						clearable_edit.dispatchKeyEvent(new KeyEvent(
								KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_DEL));
						clearable_edit.append("நு");

					} 
					else if (letchange.equals("ப")) {
						clearable_edit.dispatchKeyEvent(new KeyEvent(
								KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_DEL));
						clearable_edit.append("பு");

					} 
					else if (letchange.equals("ம")) {
						clearable_edit.dispatchKeyEvent(new KeyEvent(
								KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_DEL));
						clearable_edit.append("மு");

					} 
					else if (letchange.equals("ய")) {
						clearable_edit.dispatchKeyEvent(new KeyEvent(
								KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_DEL));
						clearable_edit.append("யு");

					} 
					else if (letchange.equals("ர")) {
						clearable_edit.dispatchKeyEvent(new KeyEvent(
								KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_DEL));
						clearable_edit.append("ரு");

					} 
					
					else if (letchange.equals("ல")) {
						clearable_edit.dispatchKeyEvent(new KeyEvent(
								KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_DEL));
						clearable_edit.append("லு");

					} 
					
					else if (letchange.equals("வ")) {
						clearable_edit.dispatchKeyEvent(new KeyEvent(
								KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_DEL));
						clearable_edit.append("வு");

					} 
					
					else if (letchange.equals("ழ")) {
						clearable_edit.dispatchKeyEvent(new KeyEvent(
								KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_DEL));
						clearable_edit.append("ழு");

					} 
					
					else if (letchange.equals("ள")) {
						clearable_edit.dispatchKeyEvent(new KeyEvent(
								KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_DEL));
						clearable_edit.append("ளு");

					} 
					else if (letchange.equals("ற")) {
						clearable_edit.dispatchKeyEvent(new KeyEvent(
								KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_DEL));
						clearable_edit.append("று");

					} 
					else if (letchange.equals("ன")) {
						clearable_edit.dispatchKeyEvent(new KeyEvent(
								KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_DEL));
						clearable_edit.append("னு");

					}
					else if (letchange.equals("ஜ")) {
						clearable_edit.dispatchKeyEvent(new KeyEvent(
								KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_DEL));
						clearable_edit.append("ஜு");

					} 
					else if (letchange.equals("ஷ")) {
						clearable_edit.dispatchKeyEvent(new KeyEvent(
								KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_DEL));
						clearable_edit.append("ஷு");

					} 
					else if (letchange.equals("ஸ")) {
						clearable_edit.dispatchKeyEvent(new KeyEvent(
								KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_DEL));
						clearable_edit.append("ஸு");

					} 
					else if (letchange.equals("ஹ")) {
						clearable_edit.dispatchKeyEvent(new KeyEvent(
								KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_DEL));
						clearable_edit.append("ஹு");

					}
					else{
						// Any other letchange gets the key's current label, the u sign, appended
						// with no delete.
						clearable_edit.append(o.getText().toString());
						
					}
					// Ends sign mode the same way after every branch above.
					uptofun();
				}
				
				
				break;
				
			case R.id.oo:
				if(uptoflag == 0){
					clearable_edit.append(oo.getText().toString());
				}else{
					// Same table as the o key, with the long ூ sign in place of ு.
					if (letchange.equals("க")) {
						clearable_edit.dispatchKeyEvent(new KeyEvent(
								KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_DEL));
						clearable_edit.append("கூ");
					}
					else if (letchange.equals("ங")) {
						clearable_edit.dispatchKeyEvent(new KeyEvent(
								KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_DEL));
						clearable_edit.append("ஙூ");

					} else 	if (letchange.equals("ச")) {
						clearable_edit.dispatchKeyEvent(new KeyEvent(
								KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_DEL));
						clearable_edit.append("சூ");

					} 
					else 	if (letchange.equals("ஞ")) {
						clearable_edit.dispatchKeyEvent(new KeyEvent(
								KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_DEL));
						clearable_edit.append("ஞூ");
					} 
					else if (letchange.equals("ட")) {
						clearable_edit.dispatchKeyEvent(new KeyEvent(
								KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_DEL));
						clearable_edit.append("டூ");

					} 
					else if (letchange.equals("ண")) {
						clearable_edit.dispatchKeyEvent(new KeyEvent(
								KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_DEL));
						clearable_edit.append("ணூ");

					} 
					else if (letchange.equals("த")) {
						clearable_edit.dispatchKeyEvent(new KeyEvent(
								KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_DEL));
						clearable_edit.append("தூ");

					} 
					else if (letchange.equals("ந")) {
						clearable_edit.dispatchKeyEvent(new KeyEvent(
								KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_DEL));
						clearable_edit.append("நூ");

					} 
					else if (letchange.equals("ப")) {
						clearable_edit.dispatchKeyEvent(new KeyEvent(
								KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_DEL));
						clearable_edit.append("பூ");

					} 
					else if (letchange.equals("ம")) {
						clearable_edit.dispatchKeyEvent(new KeyEvent(
								KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_DEL));
						clearable_edit.append("மூ");

					} 
					else if (letchange.equals("ய")) {
						clearable_edit.dispatchKeyEvent(new KeyEvent(
								KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_DEL));
						clearable_edit.append("யூ");

					} 
					else if (letchange.equals("ர")) {
						clearable_edit.dispatchKeyEvent(new KeyEvent(
								KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_DEL));
						clearable_edit.append("ரூ");

					} 
					
					else if (letchange.equals("ல")) {
						clearable_edit.dispatchKeyEvent(new KeyEvent(
								KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_DEL));
						clearable_edit.append("லூ");

					} 
					
					else if (letchange.equals("வ")) {
						clearable_edit.dispatchKeyEvent(new KeyEvent(
								KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_DEL));
						clearable_edit.append("வூ");

					} 
					
					else if (letchange.equals("ழ")) {
						clearable_edit.dispatchKeyEvent(new KeyEvent(
								KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_DEL));
						clearable_edit.append("ழூ");

					} 
					
					else if (letchange.equals("ள")) {
						clearable_edit.dispatchKeyEvent(new KeyEvent(
								KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_DEL));
						clearable_edit.append("ளூ");

					} 
					else if (letchange.equals("ற")) {
						clearable_edit.dispatchKeyEvent(new KeyEvent(
								KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_DEL));
						clearable_edit.append("றூ");

					} 
					else if (letchange.equals("ன")) {
						clearable_edit.dispatchKeyEvent(new KeyEvent(
								KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_DEL));
						clearable_edit.append("னூ");

					}
					else if (letchange.equals("ஜ")) {
						clearable_edit.dispatchKeyEvent(new KeyEvent(
								KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_DEL));
						clearable_edit.append("ஜூ");

					} 
					else if (letchange.equals("ஷ")) {
						clearable_edit.dispatchKeyEvent(new KeyEvent(
								KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_DEL));
						clearable_edit.append("ஷூ");

					} 
					else if (letchange.equals("ஸ")) {
						clearable_edit.dispatchKeyEvent(new KeyEvent(
								KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_DEL));
						clearable_edit.append("ஸூ");

					} 
					else if (letchange.equals("ஹ")) {
						clearable_edit.dispatchKeyEvent(new KeyEvent(
								KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_DEL));
						clearable_edit.append("ஹூ");

					}
					else{
						clearable_edit.append(oo.getText().toString());
						
					}
					uptofun();
				}
				
			
				break;
				
			case R.id.ye:
				if(uptoflag == 0){
					clearable_edit.append(ye.getText().toString());
				}else{
					// replace swaps the whole of letchange for the built text, so replaceString
					// equals letchange followed by the umye string. The delete then drops one
					// char, and the built text is appended; for example, with letchange ப the
					// field loses one char and gains ப plus the sign.
					if(letchange.length()!=0){
						String ye = letchange+getString(R.string.umye);
						String replaceString = letchange.replace(letchange,
								ye);
						clearable_edit
								.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN,
										KeyEvent.KEYCODE_DEL));
						clearable_edit.append(replaceString);
						
					}
					else{
						// With letchange empty there is no consonant to combine, so only the umye
						// string is appended.
						clearable_edit.append(getString(R.string.umye));
					}
					
					uptofun();
				}
			
				break;
				
			case R.id.yea:
				if(uptoflag == 0){
					clearable_edit.append(yea.getText().toString());
				}else{
					if(letchange.length()!=0){
						
						// Same delete-and-append as the ye key, using the umyea string.
						String yea = letchange+getString(R.string.umyea);
						
						String replaceString = letchange.replace(letchange,
								yea);
						clearable_edit
								.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN,
										KeyEvent.KEYCODE_DEL));
						clearable_edit.append(replaceString);
					}
					else{
						clearable_edit.append(getString(R.string.umyea));
					}
					
					uptofun();
				}
			
				break;
				
			case R.id.i:
				if(uptoflag == 0){
					clearable_edit.append(ie.getText().toString());
				}else{
					// The ai sign uses an explicit table of consonants, like the o key: delete one
					// char, then append the consonant plus ை.
					if(letchange.length()!=0){
						
						if (letchange.equals("க")) {
							clearable_edit.dispatchKeyEvent(new KeyEvent(
									KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_DEL));
							clearable_edit.append("கை");
						}
						else if (letchange.equals("ங")) {
							clearable_edit.dispatchKeyEvent(new KeyEvent(
									KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_DEL));
							clearable_edit.append("ஙை");

						} else 	if (letchange.equals("ச")) {
							clearable_edit.dispatchKeyEvent(new KeyEvent(
									KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_DEL));
							clearable_edit.append("சை");

						} 
						else 	if (letchange.equals("ஞ")) {
							clearable_edit.dispatchKeyEvent(new KeyEvent(
									KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_DEL));
							clearable_edit.append("ஞை");
						} 
						else if (letchange.equals("ட")) {
							clearable_edit.dispatchKeyEvent(new KeyEvent(
									KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_DEL));
							clearable_edit.append("டை");

						} 
						else if (letchange.equals("ண")) {
							clearable_edit.dispatchKeyEvent(new KeyEvent(
									KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_DEL));
							clearable_edit.append("ணை");

						} 
						else if (letchange.equals("த")) {
							clearable_edit.dispatchKeyEvent(new KeyEvent(
									KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_DEL));
							clearable_edit.append("தை");

						} 
						else if (letchange.equals("ந")) {
							clearable_edit.dispatchKeyEvent(new KeyEvent(
									KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_DEL));
							clearable_edit.append("நை");

						} 
						else if (letchange.equals("ப")) {
							clearable_edit.dispatchKeyEvent(new KeyEvent(
									KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_DEL));
							clearable_edit.append("பை");

						} 
						else if (letchange.equals("ம")) {
							clearable_edit.dispatchKeyEvent(new KeyEvent(
									KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_DEL));
							clearable_edit.append("மை");

						} 
						else if (letchange.equals("ய")) {
							clearable_edit.dispatchKeyEvent(new KeyEvent(
									KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_DEL));
							clearable_edit.append("யை");

						} 
						else if (letchange.equals("ர")) {
							clearable_edit.dispatchKeyEvent(new KeyEvent(
									KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_DEL));
							clearable_edit.append("ரை");

						} 
						
						else if (letchange.equals("ல")) {
							clearable_edit.dispatchKeyEvent(new KeyEvent(
									KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_DEL));
							clearable_edit.append("லை");

						} 
						
						else if (letchange.equals("வ")) {
							clearable_edit.dispatchKeyEvent(new KeyEvent(
									KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_DEL));
							clearable_edit.append("வை");

						} 
						
						else if (letchange.equals("ழ")) {
							clearable_edit.dispatchKeyEvent(new KeyEvent(
									KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_DEL));
							clearable_edit.append("ழை");

						} 
						
						else if (letchange.equals("ள")) {
							clearable_edit.dispatchKeyEvent(new KeyEvent(
									KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_DEL));
							clearable_edit.append("ளை");

						} 
						else if (letchange.equals("ற")) {
							clearable_edit.dispatchKeyEvent(new KeyEvent(
									KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_DEL));
							clearable_edit.append("றை");

						} 
						else if (letchange.equals("ன")) {
							clearable_edit.dispatchKeyEvent(new KeyEvent(
									KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_DEL));
							clearable_edit.append("னை");

						}
						else if (letchange.equals("ஜ")) {
							clearable_edit.dispatchKeyEvent(new KeyEvent(
									KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_DEL));
							clearable_edit.append("ஜை");

						} 
						else if (letchange.equals("ஷ")) {
							clearable_edit.dispatchKeyEvent(new KeyEvent(
									KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_DEL));
							clearable_edit.append("ஷை");

						} 
						else if (letchange.equals("ஸ")) {
							clearable_edit.dispatchKeyEvent(new KeyEvent(
									KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_DEL));
							clearable_edit.append("ஸை");

						} 
						else if (letchange.equals("ஹ")) {
							clearable_edit.dispatchKeyEvent(new KeyEvent(
									KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_DEL));
							clearable_edit.append("ஹை");

						}
						else{
							// This branch appends the key's own current label, the ai sign.
							clearable_edit.append(ie.getText().toString());
							
						}

					}
					else{
						// An empty letchange appends the umai string alone.
						clearable_edit.append(getString(R.string.umai));
					}
					uptofun();
				}
				
				
				break;
				
			
			case R.id.oh:
				if(uptoflag == 0){
					clearable_edit.append(oh.getText().toString());
				}else{
					if(letchange.length()!=0){
						// Builds letchange followed by the umye string and then the umaa string,
						// the same pair that uptofun shows on this key in sign mode.
						String  oh = letchange+getString(R.string.umye)+getString(R.string.umaa);
						String replaceString = letchange.replace(letchange,
								oh);
						clearable_edit
								.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN,
										KeyEvent.KEYCODE_DEL));
						clearable_edit.append(replaceString);
						
					}
					else{
						// Here oh is the key Button again, because the local string's scope ended
						// with the if block, so the key's sign-mode label is appended.
						clearable_edit.append(oh.getText().toString());
					}
					
					uptofun();
				}
			
				break;
				
			case R.id.ohh:
				if(uptoflag == 0){
					clearable_edit.append(ohh.getText().toString());
				}else{
					if(letchange.length()!=0){
						
						// Same build as the oh key, with the umyea string before umaa.
						String ohh = letchange+getString(R.string.umyea)+getString(R.string.umaa);
						String replaceString = letchange.replace(letchange,
								ohh);
						clearable_edit
								.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN,
										KeyEvent.KEYCODE_DEL));
						clearable_edit.append(replaceString);
						
					}
					else{
						// ohh here is the Button field, so its sign-mode label, umyea plus umaa,
						// is appended.
						clearable_edit.append(ohh.getText().toString());
					}
					
					uptofun();
				}
			
				break;
				
			case R.id.ow:
				if(uptoflag == 0){
					clearable_edit.append(ow.getText().toString());
				}else{
					if(letchange.length()!=0){
						
						// The ow key builds letchange, then the umye string, then ள; in sign mode
						// uptofun labels this key with umye plus the llla string.
						String ow = letchange+getString(R.string.umye)+"ள";
						String replaceString = letchange.replace(letchange,
								ow);
						clearable_edit
								.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN,
										KeyEvent.KEYCODE_DEL));
						clearable_edit.append(replaceString);
						
					}
					else{
						// ow here is the Button field, so the key's current label is appended.
						clearable_edit.append(ow.getText().toString());
					}
					
					uptofun();
				}
			
				break;
			}
	}

	/**
	 * Toggles uptoflag and relabels all twelve vowel keys to match: full vowels at 0, signs at 1.
	 * Nothing changes while letchange is empty; when it is null, length() throws, and the catch
	 * resets the labels to full vowels without touching uptoflag.
	 */
	public void uptofun() {

		try {
			if (letchange.length() != 0) {
				if (uptoflag == 0) {
					uptoflag = 1;
				} else if (uptoflag == 1) {
					// Leaving sign mode also empties letchange, so the next consonant starts a new
					// letter and a repeated call does nothing.
					uptoflag = 0;
					letchange = "";
				}

				if (uptoflag == 0) {
					a.setText(getString(R.string.a));
					aa.setText(getString(R.string.aa));
					e.setText(getString(R.string.e));
					ee.setText(getString(R.string.ee));
					o.setText(getString(R.string.o));
					oo.setText(getString(R.string.oo));
					ye.setText(getString(R.string.ye));
					yea.setText(getString(R.string.yea));
					ie.setText(getString(R.string.i));
					oh.setText(getString(R.string.oh));
					ohh.setText(getString(R.string.ohh));
					ow.setText(getString(R.string.ow));

				} else if (uptoflag == 1) {
					// In sign mode the a key shows the dot string, and oh and ohh show joined sign
					// strings that match what onClick appends for them.
					a.setText(getString(R.string.dot));
					aa.setText(getString(R.string.umaa));
					e.setText(getString(R.string.ume));
					ee.setText(getString(R.string.umee));
					o.setText(getString(R.string.umo));
					oo.setText(getString(R.string.umoo));
					ye.setText(getString(R.string.umye));
					yea.setText(getString(R.string.umyea));
					ie.setText(getString(R.string.umai));
					oh.setText(getString(R.string.umye)+getString(R.string.umaa));
					ohh.setText(getString(R.string.umyea)
							+ getString(R.string.umaa));
					ow.setText(getString(R.string.umye)
							+ getString(R.string.llla));
				}
			}
		} catch (Exception p) {
			// Fallback when letchange is null: the labels go back to full vowels while uptoflag
			// keeps its value.
			a.setText(getString(R.string.a));
			aa.setText(getString(R.string.aa));
			e.setText(getString(R.string.e));
			ee.setText(getString(R.string.ee));
			o.setText(getString(R.string.o));
			oo.setText(getString(R.string.oo));
			ye.setText(getString(R.string.ye));
			yea.setText(getString(R.string.yea));
			ie.setText(getString(R.string.i));
			oh.setText(getString(R.string.oh));
			ohh.setText(getString(R.string.ohh));
			ow.setText(getString(R.string.ow));

		}

	}
	

    /**
     * Sets the window's soft input mode to always hidden; no InputMethodManager call is made here.
     */
    private void hideDefaultKeyboard(){
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
  }

    /**
     * Asks the input method to show the system keyboard for the text field; SHOW_IMPLICIT marks
     * the request as not made explicitly by the user.
     */
    private void showDefaultKeyboard(){
        ((InputMethodManager) getSystemService(INPUT_METHOD_SERVICE)).showSoftInput(clearable_edit, InputMethodManager.SHOW_IMPLICIT);
    }
    
    /**
     * Toggles the category panel. Each of the three spinner layouts is flipped separately, so they
     * stay in step only while they share one visibility; opening any of them hides the text panel,
     * the on-screen keyboard and list1, and resets the field.
     */
    public void catelayy1(){
    	
	if(spinnlay1.getVisibility() == View.GONE){
		spinnlay1.setVisibility(View.VISIBLE);
		TextViewlay.setVisibility(View.GONE);
		keyboard.setVisibility(View.GONE);
		clearable_edit.setText("");
		clearable_edit.setTypeface(null);
		clearable_edit.setHint("தேடல்...");
		CheckedTextView1.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_radio_off, 0, 0, 0);
		list1.setVisibility(View.GONE);
	}
	else{
		spinnlay1.setVisibility(View.GONE);
	}
	
if(spinnlay2.getVisibility() == View.GONE){
	spinnlay2.setVisibility(View.VISIBLE);
	TextViewlay.setVisibility(View.GONE);
	keyboard.setVisibility(View.GONE);
	clearable_edit.setText("");
	clearable_edit.setTypeface(null);
	clearable_edit.setHint("தேடல்...");
	CheckedTextView1.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_radio_off, 0, 0, 0);
	list1.setVisibility(View.GONE);
}
else{
	spinnlay2.setVisibility(View.GONE);
}

if(spinnlay3.getVisibility() == View.GONE){
	spinnlay3.setVisibility(View.VISIBLE);
	TextViewlay.setVisibility(View.GONE);
	keyboard.setVisibility(View.GONE);
	clearable_edit.setText("");
	clearable_edit.setTypeface(null);
	clearable_edit.setHint("தேடல்...");
	CheckedTextView1.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_radio_off, 0, 0, 0);
	list1.setVisibility(View.GONE);
}
else{
	spinnlay3.setVisibility(View.GONE);
}
// spinner1's adapter is rebuilt from fresh rows on every toggle, whether the panel is opening or
// closing.
spinner2meth1();
// list2 is hidden on each toggle; searchfun1 shows it again when it finds rows.
if(list2.getVisibility() == View.VISIBLE){
	list2.setVisibility(View.GONE);
}

    }
    
    /**
     * Toggles the text-search panel and hides list1 either way. Opening also hides the three
     * spinner layouts and list2; closing hides the on-screen keyboard and resets the field and the
     * radio icon.
     */
    public void texxlay(){
    	
    	if(list1.getVisibility() == View.VISIBLE){
    		list1.setVisibility(View.GONE);
    	}
    	
    	if(TextViewlay.getVisibility() == View.GONE){
    		clearable_edit.setText("");
    		TextViewlay.setVisibility(View.VISIBLE);
    		spinnlay1.setVisibility(View.GONE);
    		spinnlay2.setVisibility(View.GONE);
    		spinnlay3.setVisibility(View.GONE);
    		list2.setVisibility(View.GONE);
    	}
    	else {
    		InputMethodManager imm = (InputMethodManager)getApplicationContext().getSystemService(INPUT_METHOD_SERVICE);
			imm.hideSoftInputFromWindow(new View(this).getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
			TextViewlay.setVisibility(View.GONE);
			keyboard.setVisibility(View.GONE);
			clearable_edit.setText("");
			clearable_edit.setTypeface(null);
			clearable_edit.setHint("தேடல்...");
			CheckedTextView1.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_radio_off, 0, 0, 0);
		}
    	
    }
    
    /**
     * Hides the system keyboard using the focused view's window token. If nothing has focus,
     * getCurrentFocus returns null, and the catch retries with a new view's token.
     */
    private void hide(){
    	try{
			InputMethodManager imm = (InputMethodManager)getSystemService(INPUT_METHOD_SERVICE);
			imm.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
		  }catch(Exception e){
			System.out.println("error  " + e);
			InputMethodManager imm = (InputMethodManager)getApplicationContext().getSystemService(INPUT_METHOD_SERVICE);
			imm.hideSoftInputFromWindow(new View(this).getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
		}
	}
}
