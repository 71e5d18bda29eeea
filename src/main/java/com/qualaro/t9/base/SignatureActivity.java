/*
 * Screen for capturing a handwritten signature. Cancel closes it, reset clears the SignView, and
 * OK writes the drawing to a new PNG path and returns that path to the caller. The activity
 * registers with ActivityManager2 when it starts and unregisters when it is destroyed.
 */
package com.qualaro.t9.base;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.qualaro.t9.R;
import com.qualaro.t9.utils.ActivityManager2;
import com.qualaro.t9.utils.AppSettings;
import com.qualaro.t9.widget.SignView;

import java.util.UUID;

public class SignatureActivity extends AppCompatActivity implements View.OnClickListener {
    private Button cancelButton;
    private Button resetButton;
    private Button okButton;
    private SignView signView;

    /**
     * Must run after setContentView, because the lookups need the inflated layout.
     */
    public void InitUI() {
        cancelButton = (Button) findViewById(R.id.btnCancel);
        resetButton = (Button)  findViewById(R.id.btnRest);
        okButton = (Button)  findViewById(R.id.btnOK);
        signView=(SignView)findViewById(R.id.signbiew);
        cancelButton.setOnClickListener(this);
        resetButton.setOnClickListener(this);
        okButton.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        if (v == cancelButton) {
           finish();
        } else if (v == resetButton) {
            signView.clear();
        } else if (v == okButton) {
            // Fewer than three points is refused with a toast, and nothing is saved.
            int iPointCount=signView.getPointCount();
            if(iPointCount<3)
            {
                Toast.makeText(this,"暂无签写内容或者内容过于潦草...",Toast.LENGTH_LONG).show();
                return;
            }

            // A random UUID name gives each signature its own file under the image directory.
            String signPath= AppSettings.imageDir+ UUID.randomUUID()+".png";
            boolean flag;
            // The boolean result decides the outcome: true returns RESULT_OK with the path under
            // signpath, and false shows an error and keeps the screen open.
            flag=signView.matchesSignature(signPath);
            if(flag)
            {
                Intent intent = new Intent();
                intent.putExtra("signpath", signPath);
                setResult(RESULT_OK, intent);
                finish();
            }
            else
            {
                Toast.makeText(this,"保存签名出错...",Toast.LENGTH_SHORT).show();
            }
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_signature);
        InitUI();

    }

    @Override
    protected void onDestroy() {
        ActivityManager2.getInstance().remove(this);
        super.onDestroy();
    }

    @Override
    protected void onStart() {
        ActivityManager2.getInstance().add(this);
        // Marks this activity as the current one on every start.
        BaseActivity.currentActivity = this;
        super.onStart();
    }
}
