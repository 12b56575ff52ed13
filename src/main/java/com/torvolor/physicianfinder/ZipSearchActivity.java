/*
 * Lets the user type a ZIP code and, if it is exactly five characters long, opens the specialty
 * list with that code; otherwise it marks the field with an error.
 */
package com.torvolor.physicianfinder;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

public class ZipSearchActivity extends Activity {

  private EditText searchEditText;
  private Button searchButton;

  @Override
  public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.zip_search);
    TextView title = (TextView) findViewById(R.id.title_text);
    // The header shows the activity's own title.
    title.setText(getTitle());
    searchEditText = (EditText) findViewById(R.id.zip_search_edit_text);
    searchButton = (Button) findViewById(R.id.zip_search_button);
    searchButton.setOnClickListener(new View.OnClickListener() {
      public void onClick(View v) {
        String zipCode = searchEditText.getText().toString();
        // Only the length is checked: "1234" shows the error, while any five characters go
        // through.
        if(zipCode.length() == 5) {
          Intent intent = new Intent(ZipSearchActivity.this, SpecialtyListActivity.class);
          // The code travels under the "zip" key.
          intent.putExtra("zip", zipCode);
          startActivity(intent);
        } else {
          searchEditText.setError("Five characters required.");
        }
      }
    });
  }
}
