/*
 * Presents a dialog anchored to the bottom of the screen for picking a path of up to four levels
 * from a flat list of KmModel records. Level-one rows are the records whose getThelevel() is 0.
 * Each deeper list holds the records whose parent ID equals the ID of the record chosen above it.
 * A pick at one level refills the next list, clears the deeper headers, hides the deeper lists and
 * paints the header that now awaits a choice red. The header TextViews hold the selection: save
 * reads their text, turns the prompt text into an empty string and passes the four names to the
 * ConfirmListener. setItems must run after construction to fill level one, and setSelection can
 * then restore an earlier path by name.
 */
package com.qualaro.t9.widget;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.qualaro.t9.R;
import com.qualaro.t9.adapter.KmListAdapter;
import com.qualaro.t9.model.Verification.KmModel;
import com.qualaro.t9.utils.AppSettings;

import java.util.ArrayList;

public class MultipleChoiceDialog extends Dialog {

    /**
     * Receives the chosen name for each level, with an empty string for a level left at the prompt
     * or blank.
     */
    public interface ConfirmListener {
        void onConfirm(String levelOneTag, String levelTwoTag, String levelThreeTag, String levelFourTag);
    }

    private TextView levelOneText;
    private TextView levelTwoText;
    private TextView levelThreeText;
    private TextView levelFourText;
    private TextView saveText;
    private TextView cancelText;

    private RecyclerView levelOneList;
    private RecyclerView levelTwoList;
    private RecyclerView levelThreeList;
    private RecyclerView levelFourList;

    private KmListAdapter levelOneAdapter;
    private KmListAdapter levelTwoAdapter;
    private KmListAdapter levelThreeAdapter;
    private KmListAdapter levelFourAdapter;

    private Context context;
    /**
     * Flat source list for every level; setItems replaces it, and findChildren searches it on each
     * pick.
     */
    private ArrayList<KmModel> allItems = new ArrayList<>();
    /**
     * These four list objects are handed to the adapters in initViews, and the pick handlers clear
     * and refill them in place, so the lists the adapters were built with are the ones that
     * change.
     */
    private ArrayList<KmModel> levelOneItems = new ArrayList<>();
    private ArrayList<KmModel> levelTwoItems = new ArrayList<>();
    private ArrayList<KmModel> levelThreeItems = new ArrayList<>();
    private ArrayList<KmModel> levelFourItems = new ArrayList<>();

    private ConfirmListener confirmListener;

    public MultipleChoiceDialog(Context context) {
        super(context, R.style.Bottom_Menu_style);
        this.context = context;
        initViews();
    }

    private void initViews() {
        Window window = getWindow();
        // Converts a density-independent 10 into pixels, e.g. 10 × 3.0 density = 30 px of padding
        // on the left, right and bottom of the window.
        int padding = (int) (10 * AppSettings.screenDensity);
        window.getDecorView().setPadding(padding, 0, padding, padding);
        // Makes the window full width and pins it to the bottom edge, centred horizontally.
        WindowManager.LayoutParams params = window.getAttributes();
        params.width = WindowManager.LayoutParams.MATCH_PARENT;
        params.gravity = Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL;
        window.setAttributes(params);

        setContentView(R.layout.layout_multiple_choice);

        levelOneText = findViewById(R.id.tv_multiple_choice_one);
        levelTwoText = findViewById(R.id.tv_multiple_choice_two);
        levelThreeText = findViewById(R.id.tv_multiple_choice_three);
        levelFourText = findViewById(R.id.tv_multiple_choice_four);

        saveText = findViewById(R.id.tv_multiple_choice_save);
        cancelText = findViewById(R.id.tv_multiple_choice_cancel);

        levelOneList = findViewById(R.id.rv_level_one);
        levelTwoList = findViewById(R.id.rv_level_two);
        levelThreeList = findViewById(R.id.rv_level_three);
        levelFourList = findViewById(R.id.rv_level_four);

        // The adapters must exist before setupListeners runs, because it attaches a click handler
        // to each of them.
        levelOneAdapter = new KmListAdapter(context, levelOneItems);
        levelTwoAdapter = new KmListAdapter(context, levelTwoItems);
        levelThreeAdapter = new KmListAdapter(context, levelThreeItems);
        levelFourAdapter = new KmListAdapter(context, levelFourItems);

        setupListeners();

        LinearLayoutManager oneManager = new LinearLayoutManager(context);
        oneManager.setOrientation(LinearLayoutManager.VERTICAL);
        levelOneList.setLayoutManager(oneManager);
        levelOneList.setAdapter(levelOneAdapter);
        LinearLayoutManager twoManager = new LinearLayoutManager(context);
        twoManager.setOrientation(LinearLayoutManager.VERTICAL);
        levelTwoList.setLayoutManager(twoManager);
        levelTwoList.setAdapter(levelTwoAdapter);
        LinearLayoutManager threeManager = new LinearLayoutManager(context);
        threeManager.setOrientation(LinearLayoutManager.VERTICAL);
        levelThreeList.setLayoutManager(threeManager);
        levelThreeList.setAdapter(levelThreeAdapter);
        LinearLayoutManager fourManager = new LinearLayoutManager(context);
        fourManager.setOrientation(LinearLayoutManager.VERTICAL);
        levelFourList.setLayoutManager(fourManager);
        levelFourList.setAdapter(levelFourAdapter);
    }

    private void resetSelection() {
        // Level one is rebuilt from the records at level 0; when allItems is null it is simply
        // left empty.
        if (levelOneItems == null) {
            levelOneItems = new ArrayList<>();
        } else {
            levelOneItems.clear();
        }
        if (allItems != null) {
            for (KmModel item : allItems) {
                if (item.getThelevel() == 0) {
                    levelOneItems.add(item);
                }
            }
            if (levelOneAdapter != null) {
                levelOneAdapter.notifyDataSetChanged();
            }
        }
        // The deeper lists are hidden, not emptied, so their old rows remain until a pick above
        // refills them.
        levelTwoList.setVisibility(View.INVISIBLE);
        levelThreeList.setVisibility(View.INVISIBLE);
        levelFourList.setVisibility(View.INVISIBLE);

        // The prompt text and red colour mark level one as the level awaiting a choice.
        levelOneText.setText("请选择");
        levelOneText.setTextColor(Color.RED);
        levelTwoText.setText("");
        levelThreeText.setText("");
        levelFourText.setText("");
    }

    private void setupListeners() {
        levelOneAdapter.setOnItemClickListener(new KmListAdapter.OnItemClickListener2() {
            @Override
            public void onItemClick(View view, int position) {
                // Each handler looks up the clicked row by position in its own level list and
                // passes on only the name; findChildren later maps that name back to an ID.
                String levelOneName = levelOneItems.get(position).getKmmc();
                onLevelOneSelected(levelOneName);
            }
        });

        levelTwoAdapter.setOnItemClickListener(new KmListAdapter.OnItemClickListener2() {
            @Override
            public void onItemClick(View view, int position) {
                String levelTwoName = levelTwoItems.get(position).getKmmc();
                onLevelTwoSelected(levelTwoName);
            }
        });

        levelThreeAdapter.setOnItemClickListener(new KmListAdapter.OnItemClickListener2() {
            @Override
            public void onItemClick(View view, int position) {
                String levelThreeName = levelThreeItems.get(position).getKmmc();
                onLevelThreeSelected(levelThreeName);
            }
        });

        levelFourAdapter.setOnItemClickListener(new KmListAdapter.OnItemClickListener2() {
            @Override
            public void onItemClick(View view, int position) {
                String levelFourName = levelFourItems.get(position).getKmmc();
                // Level four has no children, so a pick here only sets its header and clears its
                // red highlight.
                levelFourText.setText(levelFourName);
                levelFourText.setTextColor(context.getResources().getColor(R.color.menu_font_color));
            }
        });

        saveText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // With no listener set, save neither reports a choice nor dismisses the dialog.
                if (confirmListener != null) {
                    String one = levelOneText.getText().toString();
                    String two = levelTwoText.getText().toString();
                    String three = levelThreeText.getText().toString();
                    String four = levelFourText.getText().toString();

                    // The prompt text means no choice was made at that level, so it is sent as an
                    // empty string; e.g. if only level one is picked and it has children, two
                    // still holds the prompt and is sent as "".
                    if (one.equals("请选择")) one = "";
                    if (two.equals("请选择")) two = "";
                    if (three.equals("请选择")) three = "";
                    if (four.equals("请选择")) four = "";

                    confirmListener.onConfirm(
                            TextUtils.isEmpty(one) ? "" : one,
                            TextUtils.isEmpty(two) ? "" : two,
                            TextUtils.isEmpty(three) ? "" : three,
                            TextUtils.isEmpty(one) ? "" : four
                    );
                    dismiss();
                }
            }
        });

        cancelText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
    }

    private void onLevelThreeSelected(String levelThreeName) {
        // Refills level four with the children of the chosen level-three record, which sits at
        // thelevel 2.
        if (levelFourItems == null) {
            levelFourItems = new ArrayList<>();
        } else {
            levelFourItems.clear();
        }

        levelThreeText.setText(levelThreeName);
        ArrayList<KmModel> fourList = findChildren(2, levelThreeName);
        levelFourItems.addAll(fourList);
        levelFourAdapter.clearSelection();
        levelFourAdapter.notifyDataSetChanged();

        // Unlike the shallower handlers, this one shows the level-four list even when it has no
        // rows; its header is then left blank.
        levelFourList.setVisibility(View.VISIBLE);
        if (levelFourItems.size() > 0) {
            levelFourText.setText("请选择");
        } else {
            levelFourText.setText("");
        }

        // Every higher header returns to the normal colour, and level four turns red as the level
        // now awaiting a choice.
        levelOneText.setTextColor(context.getResources().getColor(R.color.menu_font_color));
        levelTwoText.setTextColor(context.getResources().getColor(R.color.menu_font_color));
        levelThreeText.setTextColor(context.getResources().getColor(R.color.menu_font_color));
        levelFourText.setTextColor(Color.RED);
    }

    private void onLevelTwoSelected(String levelTwoName) {
        if (levelThreeItems == null) {
            levelThreeItems = new ArrayList<>();
        } else {
            levelThreeItems.clear();
        }

        levelTwoText.setText(levelTwoName);
        // Level two records sit at thelevel 1, so their children are looked up with level 1.
        ArrayList<KmModel> threeList = findChildren(1, levelTwoName);
        levelThreeItems.addAll(threeList);
        levelThreeAdapter.clearSelection();
        levelThreeAdapter.notifyDataSetChanged();

        levelThreeList.setVisibility(View.VISIBLE);
        // Level four is hidden because its rows belong to the previous level-three choice.
        levelFourList.setVisibility(View.INVISIBLE);
        if (levelThreeItems.size() > 0) {
            levelThreeText.setText("请选择");
        } else {
            levelThreeText.setText("");
        }

        // Clears level four's header; level three's header was set just above according to whether
        // it has children.
        levelFourText.setText("");
        levelOneText.setTextColor(context.getResources().getColor(R.color.menu_font_color));
        levelTwoText.setTextColor(context.getResources().getColor(R.color.menu_font_color));
        levelThreeText.setTextColor(Color.RED);
    }

    public void setItems(ArrayList<KmModel> items) {
        // Keeps the caller's list itself, not a copy, and resets the dialog back to level one.
        this.allItems = items;
        resetSelection();
    }

    private ArrayList<KmModel> findChildren(int level, String name) {
        ArrayList<KmModel> result = new ArrayList<>();
        // The name is matched against the first record at the given level; if none matches,
        // parentId stays -1 and the second loop collects the records whose parent ID is -1.
        long parentId = -1;
        for (KmModel item : allItems) {
            if (item.getThelevel() == level && item.getKmmc().equals(name)) {
                parentId = item.ID;
                break;
            }
        }
        // Children are matched by parent ID alone, whatever their own level, and keep the order of
        // allItems; e.g. a chosen record with ID 7 yields every record whose getParentID() is 7.
        for (KmModel item : allItems) {
            if (item.getParentID() == parentId) {
                result.add(item);
            }
        }
        return result;
    }

    private void onLevelOneSelected(String levelOneName) {
        if (levelTwoItems == null) {
            levelTwoItems = new ArrayList<>();
        } else {
            levelTwoItems.clear();
        }

        levelOneText.setText(levelOneName);
        // Level one records sit at thelevel 0.
        ArrayList<KmModel> twoList = findChildren(0, levelOneName);
        levelTwoItems.addAll(twoList);
        levelTwoAdapter.clearSelection();
        levelTwoAdapter.notifyDataSetChanged();

        // A level-one pick shows level two and hides the two deeper lists, which may still hold
        // rows from an earlier path.
        levelTwoList.setVisibility(View.VISIBLE);
        levelThreeList.setVisibility(View.INVISIBLE);
        levelFourList.setVisibility(View.INVISIBLE);
        if (levelTwoItems.size() > 0) {
            levelTwoText.setText("请选择");
        } else {
            levelTwoText.setText("");
        }

        levelThreeText.setText("");
        levelFourText.setText("");
        levelOneText.setTextColor(context.getResources().getColor(R.color.menu_font_color));
        levelTwoText.setTextColor(Color.RED);
    }

    /**
     * Returns the first position whose name equals the given one, or -1; a duplicate name later in
     * the list is never found.
     */
    private int indexOfName(String name, ArrayList<KmModel> list) {
        int index = -1;
        for (int i = 0; i < list.size(); i++) {
            if (list.get(i).getKmmc().equals(name)) {
                index = i;
                break;
            }
        }
        return index;
    }

    /**
     * Restores an earlier choice by name, level by level. A lower level is tried only when the
     * level above was found by name and its child list is non-empty.
     */
    public void setSelection(String txt1, String txt2, String txt3, String txt4) {
        if (!TextUtils.isEmpty(txt1)) {
            // Level one must already be filled by setItems; otherwise this lookup returns -1 and
            // nothing is restored.
            int pos1 = indexOfName(txt1, levelOneItems);
            if (pos1 != -1) {
                onLevelOneSelected(txt1);
                // The pick handler clears only the next level's adapter selection, so this level's
                // highlight is set here, after the handler has run.
                levelOneAdapter.setSelectedPosition(pos1);
                levelOneList.scrollToPosition(pos1);
            }
            // The next lookup relies on onLevelOneSelected having just refilled levelTwoItems,
            // which is why it runs only when pos1 was found.
            if (pos1 != -1 && !TextUtils.isEmpty(txt2) && levelTwoItems.size() > 0) {
                int pos2 = indexOfName(txt2, levelTwoItems);
                if (pos2 != -1) {
                    onLevelTwoSelected(txt2);
                    levelTwoAdapter.setSelectedPosition(pos2);
                    levelTwoList.scrollToPosition(pos2);
                }
                if (pos2 != -1 && !TextUtils.isEmpty(txt3) && levelThreeItems.size() > 0) {
                    int pos3 = indexOfName(txt3, levelThreeItems);
                    if (pos3 != -1) {
                        onLevelThreeSelected(txt3);
                        levelThreeAdapter.setSelectedPosition(pos3);
                        levelThreeList.scrollToPosition(pos3);
                    }
                    if (pos3 != -1 && !TextUtils.isEmpty(txt4) && levelFourItems.size() > 0) {
                        int pos4 = indexOfName(txt4, levelFourItems);
                        if (pos4 != -1) {
                            // Level four is restored the way its click handler works: the header
                            // text and colour are set directly instead of calling a handler.
                            levelFourText.setText(txt4);
                            levelFourText.setTextColor(context.getResources().getColor(R.color.menu_font_color));
                            levelFourAdapter.setSelectedPosition(pos4);
                            levelFourList.scrollToPosition(pos4);
                        }
                    }
                }
            }
        }
    }

    public void setConfirmListener(ConfirmListener listener) {
        this.confirmListener = listener;
    }
}
