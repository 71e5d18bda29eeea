/*
 * Runs a four-function calculator in a full-width dialog and passes the confirmed number to a
 * ResultListener. onClick routes each button to the digit, point, operator, delete and equals
 * handlers, which keep the expression text on screen and the inputItems token list in step, with
 * inputState recording what was entered last. On equals, reduceMulDiv folds multiplications and
 * divisions left to right, reduceAddSub then folds additions and subtractions, and refreshHandler
 * shows the single remaining token 300 ms later. A zero divisor replaces the whole list with an
 * error token, which blocks operators until a new entry starts over.
 */
package com.qualaro.t9.widget;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.view.Display;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.TextView;

import com.qualaro.t9.R;
import com.qualaro.t9.model.InputItem;
import com.qualaro.t9.utils.AppLog;
import com.qualaro.t9.utils.NumberUtils;

import java.math.BigDecimal;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class CalculatorDialog extends Dialog implements View.OnClickListener {

    public CalculatorDialog(Context context) {
        this(context, R.style.CalculatorDialog);
    }

    private Context context;

    public CalculatorDialog(Context context, int theme) {
        super(context, theme);
        this.context = context;
        // The layout must be set before bindViews looks views up. bindViews must run before
        // initButtonLabels, whose map is keyed by the bound buttons and whose clearAll writes to
        // the bound text views.
        setContentView(R.layout.dialog_calculator);
        bindViews();
        initButtonLabels();
    }

    /**
     * Handles message 1, which evaluate posts 300 ms after starting the equals animation. The
     * expression text, with its trailing equals label, moves up to the result view, and the lone
     * remaining token becomes the input text. setSingleItem then marks the state as a result (-2),
     * unless a zero divisor left it at -3.
     */
    @SuppressLint("HandlerLeak")
    private Handler refreshHandler = new Handler() {

        @Override
        public void handleMessage(Message msg) {
            if (msg.what == 1) {
                AppLog.debug("CalculatorDialog", "mShowInputTv = " + showInputView.getText());
                AppLog.debug("CalculatorDialog", "mInputList  = " + inputItems.get(0).getInput());
                showResultView.setText(showInputView.getText());
                showInputView.setText(inputItems.get(0).getInput());
                setSingleItem(inputItems.get(0));
            }

        }
    };

    private TextView titleView, cancelView, confirmView, showResultView, showInputView;
    // input action buttons.
    private Button clearButton, deleteButton, addButton, subButton, multiplyButton, divideButton;

    // number buttons
    private Button zeroButton, oneButton, twoButton, threeButton, fourButton, fiveButton, sixButton;
    private Button sevenButton, eightButton, nineButton;

    private Button pointButton, equalButton;

    /**
     * Maps each digit, point, equals and operator button to its string resource. The click
     * handlers read a button's text from here, and the reduce methods recognise operator tokens by
     * comparing them with the same resources.
     */
    private HashMap<View, String> labelByView;
    // 被操作数,操作符。 操作数
    private List<InputItem> inputItems;

    /**
     * 输入状态 <br>
     * 1  整数输入状态；<br>
     * 0  小数输入状态；  <br>
     * -1  刚输入加减乘除符号 <br>
     * -2 出现运算结果 <br>
     * -3 出现错误（分母为0） <br>
     */
    private int inputState = 1;

    /**
     * Fills labelByView, then creates inputItems, the token list that evaluate reduces. Operands
     * alternate with operators, so 2 + 3 × 4 becomes five tokens. Types are 0 for integers, 1 for
     * decimals, 2 for operators and 3 for the error token a zero divisor leaves. The closing
     * clearAll leaves one empty integer token and inputState 1.
     */
    private void initButtonLabels() {
        if (labelByView == null) {
            labelByView = new HashMap<>();
        }

        labelByView.put(addButton, context.getResources().getString(R.string.add));
        labelByView.put(multiplyButton, context.getResources().getString(R.string.multiply));
        labelByView.put(divideButton, context.getResources().getString(R.string.divide));
        labelByView.put(subButton, context.getResources().getString(R.string.sub));

        labelByView.put(zeroButton, context.getResources().getString(R.string.zero));
        labelByView.put(oneButton, context.getResources().getString(R.string.one));
        labelByView.put(twoButton, context.getResources().getString(R.string.two));
        labelByView.put(threeButton, context.getResources().getString(R.string.three));
        labelByView.put(fourButton, context.getResources().getString(R.string.four));
        labelByView.put(fiveButton, context.getResources().getString(R.string.five));
        labelByView.put(sixButton, context.getResources().getString(R.string.six));
        labelByView.put(sevenButton, context.getResources().getString(R.string.seven));
        labelByView.put(eightButton, context.getResources().getString(R.string.eight));
        labelByView.put(nineButton, context.getResources().getString(R.string.nine));
        labelByView.put(pointButton, context.getResources().getString(R.string.point));
        labelByView.put(equalButton, context.getResources().getString(R.string.equal));

        // 这个队列储存了所有输入信息
        inputItems = new ArrayList<>();
        showResultView.setText("");
        clearAll();
    }

    /**
     * bind views to local one with findviewbyid.
     */
    private void bindViews() {
        titleView = (TextView) findViewById(R.id.tvTitle);
        cancelView = (TextView) findViewById(R.id.tvCancel);
        confirmView = (TextView) findViewById(R.id.tvConfirm);

        showResultView = (TextView) findViewById(R.id.show_result_tv);
        showInputView = (TextView) findViewById(R.id.show_input_tv);

        clearButton = (Button) findViewById(R.id.c_btn);
        deleteButton = (Button) findViewById(R.id.del_btn);
        addButton = (Button) findViewById(R.id.add_btn);
        multiplyButton = (Button) findViewById(R.id.multiply_btn);
        divideButton = (Button) findViewById(R.id.divide_btn);

        zeroButton = (Button) findViewById(R.id.zero_btn);
        oneButton = (Button) findViewById(R.id.one_btn);
        twoButton = (Button) findViewById(R.id.two_btn);
        threeButton = (Button) findViewById(R.id.three_btn);
        fourButton = (Button) findViewById(R.id.four_btn);
        fiveButton = (Button) findViewById(R.id.five_btn);
        sixButton = (Button) findViewById(R.id.six_btn);
        sevenButton = (Button) findViewById(R.id.seven_btn);
        eightButton = (Button) findViewById(R.id.eight_btn);
        nineButton = (Button) findViewById(R.id.nine_btn);
        pointButton = (Button) findViewById(R.id.point_btn);
        equalButton = (Button) findViewById(R.id.equal_btn);
        subButton = (Button) findViewById(R.id.sub_btn);

        Display display = this.getWindow().getWindowManager().getDefaultDisplay(); // 为获取屏幕宽、高
        WindowManager.LayoutParams p = this.getWindow().getAttributes(); // 获取对话框当前的参数值
        // Stretches the dialog to the full display width; the height is left unchanged.
        p.width = display.getWidth(); // 宽度设置为屏幕宽度
        this.getWindow().setAttributes(p); // 设置生效

        cancelView.setOnClickListener(this);
        confirmView.setOnClickListener(this);
        clearButton.setOnClickListener(this);
        deleteButton.setOnClickListener(this);
        addButton.setOnClickListener(this);
        multiplyButton.setOnClickListener(this);
        divideButton.setOnClickListener(this);
        subButton.setOnClickListener(this);

        zeroButton.setOnClickListener(this);
        oneButton.setOnClickListener(this);
        twoButton.setOnClickListener(this);
        threeButton.setOnClickListener(this);
        fourButton.setOnClickListener(this);
        fiveButton.setOnClickListener(this);
        sixButton.setOnClickListener(this);
        sevenButton.setOnClickListener(this);
        eightButton.setOnClickListener(this);
        nineButton.setOnClickListener(this);
        pointButton.setOnClickListener(this);
        equalButton.setOnClickListener(this);
    }

    @Override
    public void setTitle(CharSequence text) {
        // Besides the window title, also writes the text into titleView from the layout.
        super.setTitle(text);
        titleView.setText(text);
    }

    /**
     * 清零处理
     */
    private void clearResult() {
        showResultView.setText("");
    }

    /**
     * 重新计算
     */
    private void reset() {
        // Shows the zero label and leaves one empty integer token with inputState 1, so the next
        // digit is appended to "" and becomes the first operand. The result line is not cleared
        // here, so it keeps the previous expression.
        showInputView.setText(context.getResources().getString(R.string.zero));
        inputState = 1;
        inputItems.clear();
        inputItems.add(new InputItem("", 0));
    }

    /**
     * 删除上一个输入
     */
    private void deleteLastInput() {
        // Takes the last character off the last token so the list matches the display after
        // onDeleteClicked drops one character. An emptied token is removed and the state becomes
        // -1, since the token before it is then an operator. Deleting an operator restores state 1
        // or 0 from the type of the operand before it. For a decimal, "2.5" becomes "2." with
        // state 0 and then "2" with state 1, while the token keeps type 1.
        InputItem lastItem = inputItems.get(inputItems.size() - 1);
        if (lastItem.getType() == 0) {
            String lastItemInput = lastItem.getInput().substring(0, lastItem.
                    getInput().length() - 1);
            if ("".equals(lastItemInput)) {
                inputItems.remove(lastItem);
                inputState = -1;
            } else {
                lastItem.setInput(lastItemInput);
                inputState = 1;
            }
        } else {
            if (lastItem.getType() == 2) {
                inputItems.remove(lastItem);
                if (inputItems.get(inputItems.size() - 1).getType() == 0) {
                    inputState = 1;
                } else {
                    inputState = 0;
                }
                return;
            }
            String lastItemInput = lastItem.getInput().substring(0, lastItem.
                    getInput().length() - 1);
            if ("".equals(lastItemInput)) {
                inputItems.remove(lastItem);
                inputState = -1;
            } else if (lastItemInput.contains(".")) {
                lastItem.setInput(lastItemInput);
                inputState = 0;
            } else {
                lastItem.setInput(lastItemInput);
                inputState = 1;
            }
        }
    }

    /**
     * 清除所有输出和储存
     */
    private void clearAll() {
        clearResult();
        reset();
    }

    /**
     * 清除 clear/delete last char.
     */
    private void onDeleteClicked() {
        // After a zero-divisor error the expression is discarded first, and deletion then works on
        // the fresh zero display.
        if (inputState == -3) {
            reset();
        }
        // 获取当前输入的所有内容
        String str = showInputView.getText().toString();
        // 长度不为1时删除最后一个字符
        if (str.length() != 1) {
            // The display and the token list each lose one character, which keeps them in step;
            // for example 12+3 becomes 12+ and the tokens [12, +].
            showInputView.setText(str.substring(0, str.length() - 1));
            deleteLastInput();
        } else { // 如果只有一个字符
            // A one-character display falls back to the zero label with one empty integer token.
            // setSingleItem also sets state -2, so the next digit starts over through reset.
            showInputView.setText(context.getResources().getString(R.string.zero));
            setSingleItem(new InputItem("", 0));
        }
    }

    /**
     * Formats the confirmed value with at most four fraction digits and no trailing zeros, so 2.50
     * gives "2.5" and 1.23456 gives "1.2346".
     */
    public static final DecimalFormat decimalFormat = new DecimalFormat("#.####");

    private void evaluate() {
        // Nothing is evaluated after a result, after an error, or when the expression ends with an
        // operator. A single token also returns here, which stops a second equals pressed during
        // the 300 ms delay.
        if (inputState == -2 || inputState == -3 || inputState == -1) {
            return;
        }
        if (inputItems.size() == 1) {
            return;
        }
        showResultView.setText("");
        showEqualAnimation();
        // Both passes start at index 0. Multiplication and division are folded first so they bind
        // tighter: 2 + 3 × 4 first becomes [2, +, 12.0] and then [14.0].
        int begin = 0;
        // 首先，乘除运算。
        reduceMulDiv(begin);
        // 除数为0时不再进行加减运算
        if (inputState != -3) {
            // 其次，加减运算。
            reduceAddSub(begin);
        }
        //及时更新界面
        refreshHandler.sendMessageDelayed(refreshHandler.obtainMessage(1), 300);
    }

    private void showEqualAnimation() {
        // Appends the equals label to the expression and plays the animation; refreshHandler later
        // copies this text, equals label included, into the result line.
        showInputView.setText(showInputView.getText()
                + context.getResources().getString(R.string.equal));
        Animation animation = AnimationUtils.loadAnimation(context, R.anim.screen_anim);
        showInputView.startAnimation(animation);
    }

    /**
     * add two doubles via BigDecimal and return the result as double
     */
    public static double decimalAdd(double value1, double value2) {
        // The doubles go through their string form, so BigDecimal works on the short decimal text
        // rather than the binary value. decimalAdd(0.1, 0.2) returns 0.3, where plain double addition
        // gives 0.30000000000000004.
        BigDecimal bd1 = new BigDecimal(value1 + "");
        BigDecimal bd2 = new BigDecimal(value2 + "");
        return bd1.add(bd2).doubleValue();
    }

    /**
     * Subtracts through the decimal string forms, as decimalAdd does: decimalSubtract(0.3, 0.1)
     * returns 0.2, where double subtraction gives 0.19999999999999998.
     */
    public static double decimalSubtract(double value1, double value2) {
        BigDecimal bd1 = new BigDecimal(value1 + "");
        BigDecimal bd2 = new BigDecimal(value2 + "");
        return bd1.subtract(bd2).doubleValue();
    }

    /**
     * Keeps ten fraction digits rounded half up, so decimalDivide(1, 3) returns 0.3333333333.
     */
    public static double decimalDivide(double value1, double value2) {
        BigDecimal bd1 = new BigDecimal(value1 + "");
        BigDecimal bd2 = new BigDecimal(value2 + "");
        return bd1.divide(bd2, 10, BigDecimal.ROUND_HALF_UP).doubleValue();
    }

    public static double decimalMultiply(double value1, double value2) {
        BigDecimal bd1 = new BigDecimal(value1 + "");
        BigDecimal bd2 = new BigDecimal(value2 + "");
        // decimalMultiply(0.1, 0.2) gives 0.02, where double multiplication gives 0.020000000000000004.
        return bd1.multiply(bd2).doubleValue();
    }

    /**
     * Receives the confirmed value as the String produced by decimalFormat, not as a number.
     */
    public interface ResultListener {
        public void OnClick(Object result);
    }

    private ResultListener resultListener;

    /**
     * Without a listener, confirm just closes the dialog.
     */
    public void setResultListener(ResultListener listener) {
        this.resultListener = listener;
    }

    @Override
    public void onClick(View v) {
        // Routes by view id; any id not listed, which here means a digit button, goes to
        // onDigitClicked.
        switch (v.getId()) {
            // 清除
            case R.id.c_btn:
                clearAll();
                break;
            case R.id.del_btn:
                onDeleteClicked();
                break;
            case R.id.add_btn:
            case R.id.multiply_btn:
            case R.id.divide_btn:
            case R.id.sub_btn:
                onOperatorClicked(v);
                break;
            case R.id.point_btn:
                appendPoint(v);
                break;
            case R.id.equal_btn:
                evaluate();
                break;
            case R.id.tvCancel:
                dismiss();
                break;
            case R.id.tvConfirm:
                if (resultListener != null) {
                    // 读取当前输入的数值
                    String result = showInputView.getText().toString().trim();
                    // When the displayed text is judged invalid, the method returns before
                    // dismiss, so the dialog stays open and the listener gets nothing.
                    if (!NumberUtils.isValidNumber(result)) {
                        return;
                    }
                    if (resultListener != null) {
                        // The text is parsed as a double and then formatted, so "14.0" is
                        // delivered as "14".
                        resultListener.OnClick(decimalFormat.format(Double.parseDouble(result)));
                    }
                }
                dismiss();
                break;
            default:
                onDigitClicked(v);
                break;
        }

    }

    private void onDigitClicked(View view) {
        // A digit entered after a result or an error starts a new expression instead of extending
        // the result.
        if (inputState == -2 || inputState == -3) {
            reset();
        }
        String digit = labelByView.get(view);
        // A lone "0" is replaced rather than extended, so pressing 5 shows "5", not "05".
        if ("0".equals(showInputView.getText().toString())) {
            showInputView.setText(digit);
        } else {
            showInputView.setText(showInputView.getText() + digit);
        }
        appendInput(1, digit);
    }

    /**
     * type: -1 操作符, 0 小数点, 1 数字
     *
     * @param type
     * @param digit
     */
    void appendInput(int type, String digit) {
        // An operator label becomes a new type-2 token. A point after an operator starts a new
        // token "0" plus the point; otherwise the point goes onto the last token and marks it
        // decimal. A digit extends the last token while it is an integer or decimal, and starts a
        // new token right after an operator. In states -2 and -3 a digit does nothing here, so
        // callers reset first.
        switch (type) {
            case -1: //操作符
                InputItem inputItem = new InputItem(digit, 2);
                inputItems.add(inputItem);
                inputState = -1;
                break;
            case 0://小数
                if (inputState == -1) {
                    inputItem = new InputItem("0" + digit, 1);
                    inputItems.add(inputItem);
                    inputState = 0;
                } else {
                    inputItem = inputItems.get(inputItems.size() - 1);
                    inputItem.setInput(inputItem.getInput() + digit);
                    inputItem.setType(1);
                    inputState = 0;
                }
                break;
            case 1://整数
                if (inputState == 1) {
                    inputItem = inputItems.get(inputItems.size() - 1);
                    inputItem.setInput(inputItem.getInput() + digit);
                    inputItem.setType(0);
                    inputState = 1;
                } else if (inputState == -1) {
                    inputItem = new InputItem(digit, 0);
                    inputItems.add(inputItem);
                    inputState = 1;
                } else if (inputState == 0) {
                    inputItem = inputItems.get(inputItems.size() - 1);
                    inputItem.setInput(inputItem.getInput() + digit);
                    inputItem.setType(1);
                    inputState = 0;
                }
                break;
            default:
                break;
        }

    }

    private void appendPoint(View view) {
        // 带小数点的数字不能再添加小数点
        if (inputState == 0) {
            return;
        }
        // A point entered after a result or error starts a new expression, as a digit does.
        if (inputState == -2 || inputState == -3) {
            reset();
        }
        // Right after reset the token is empty while the display shows the zero label. The token
        // becomes "0" here, so adding the point gives a token that matches the displayed zero and
        // point.
        if (inputState == 1 && "".equals(inputItems.get(inputItems.size() - 1).getInput())) {
            inputItems.get(inputItems.size() - 1).setInput("0");
        }
        String digit = labelByView.get(view);
        String str = showInputView.getText().toString();
        // After an operator the display gets a "0" before the point label, matching the
        // "0"-prefixed token that appendInput adds.
        if (inputState == -1) {
            str = str + ("0");
        }
        showInputView.setText(str + digit);
        appendInput(0, digit);
    }

    private void onOperatorClicked(View view) {
        // 不可在符号后面添加一个符号
        if (inputState == -1 || inputState == -3) {
            return;
        }
        // After a result, state 1 lets the result token stay as the left operand, so a shown 14.0
        // followed by an operator continues from 14.0.
        if (inputState == -2) {
            inputState = 1;
        }
        String digit = labelByView.get(view);

        // On the bare zero display the operator follows a zero. The empty first token is replaced
        // by "0" so the reduce passes parse a number instead of an empty string.
        if ("0".equals(showInputView.getText().toString())) {
            showInputView.setText("0" + digit);
            inputItems.set(0, new InputItem("0", 0));
        } else {
            showInputView.setText(showInputView.getText() + digit);
        }
        appendInput(-1, digit);
    }

    private void setSingleItem(InputItem inputItem) {
        // Collapses the list to one token. State -2 makes the next digit or point start over and
        // lets the next operator continue from this token. An error state -3 is kept, so the error
        // still blocks operators.
        if (inputState != -3) {
            inputState = -2;
        }
        inputItems.clear();
        inputItems.add(inputItem);
    }

    /*
     * 递归化简加减运算
     * index:从该位置开始查找运算符
     */
    public int reduceAddSub(int index) {
        // Folds every + and − from index onward into its left neighbour, as reduceMulDiv does, and
        // always returns -1. It runs after reduceMulDiv, so only + and − remain between operands.
        // Two integer operands give a type-0 result; a decimal on either side gives type 1. Two
        // decimals go through decimalAdd/decimalSubtract.
        if (inputItems.size() <= 1 || index < 0 || index >= inputItems.size()) {
            return -1;
        }
        // Operand tokens are skipped; the first add or subtract found is folded together with the
        // tokens on each side of it.
        for (; index < inputItems.size(); index++) {
            InputItem currentItem = inputItems.get(index);
            if (!context.getResources().getString(R.string.sub)
                    .equals(currentItem.getInput())
                    && !context.getResources().getString(R.string.add)
                    .equals(currentItem.getInput())) {
                continue;
            }
            double num1;
            double num2;
            if (inputItems.get(index - 1).getType() == 0) {
                num1 = Double.parseDouble(inputItems.get(index - 1).getInput());
                if (inputItems.get(index + 1).getType() == 0) {
                    num2 = Double.parseDouble(inputItems.get(index + 1).getInput());
                    if (context.getResources().getString(R.string.add)
                            .equals(currentItem.getInput())) {
                        // Two integers add as plain doubles, so 2 + 3 is stored as "5.0" and still
                        // typed as an integer.
                        BigDecimal bigDecimal = new BigDecimal(
                                num1 + num2 + "");
                        inputItems.set(index - 1, new InputItem(bigDecimal
                                .toString(), 0));
                    } else {
                        BigDecimal bigDecimal = new BigDecimal(decimalSubtract(num1, num2)
                                + "");
                        // A subtraction result string longer than 16 characters is replaced by the
                        // double's own string form.
                        inputItems.set(index - 1,
                                new InputItem(bigDecimal.toString().length() > 16 ? bigDecimal
                                        .doubleValue()
                                        + ""
                                        : bigDecimal.toString(), 0));
                    }
                } else {
                    // With one decimal operand, addition is done on plain doubles and subtraction
                    // through decimalSubtract; the result is typed as a decimal.
                    num2 = Double.parseDouble(inputItems.get(index + 1).getInput());
                    if (context.getResources().getString(R.string.add)
                            .equals(currentItem.getInput())) {
                        BigDecimal bigDecimal = new BigDecimal(num1 + num2 + "");
                        inputItems.set(index - 1, new InputItem(
                                bigDecimal.toString(), 1));
                    } else {
                        BigDecimal bigDecimal = new BigDecimal(decimalSubtract(num1, num2)
                                + "");
                        inputItems.set(index - 1, new InputItem(
                                bigDecimal.toString(), 1));
                    }
                }
            } else {
                num1 = Double.parseDouble(inputItems.get(index - 1).getInput());
                if (inputItems.get(index + 1).getType() == 0) {
                    num2 = Double.parseDouble(inputItems.get(index + 1).getInput());
                    if (context.getResources().getString(R.string.add)
                            .equals(currentItem.getInput())) {
                        BigDecimal bigDecimal = new BigDecimal(
                                num1 + num2 + "");
                        inputItems.set(index - 1, new InputItem(bigDecimal
                                .toString(), 1));
                    } else {
                        BigDecimal bigDecimal = new BigDecimal(
                                decimalSubtract(num1, num2) + "");
                        inputItems.set(index - 1, new InputItem(bigDecimal
                                .toString(), 1));
                    }
                } else {
                    num2 = Double.parseDouble(inputItems.get(index + 1).getInput());
                    if (context.getResources().getString(R.string.add)
                            .equals(currentItem.getInput())) {
                        inputItems.set(index - 1, new InputItem(decimalAdd(num1, num2) + "", 1));
                    } else {
                        inputItems.set(index - 1, new InputItem(decimalSubtract(num1, num2) + "", 1));
                    }
                }
            }
            // The right operand is removed first; removing index first would shift it down, and
            // the second remove would then take the wrong token.
            inputItems.remove(index + 1);
            inputItems.remove(index);
            // Restarts from the same index, which now holds the next operator if there is one, so
            // 10 − 3 + 2 folds left to right to 7.0 and then 9.0.
            return reduceAddSub(index);
        }
        return -1;
    }

    /*
     * 递归化简乘除运算
     * index:从该位置开始查找运算符
     */
    public int reduceMulDiv(int index) {
        // Has the same shape as reduceAddSub but handles multiply and divide. It returns -1 on
        // every path, and a zero divisor ends it early after replacing the whole list with one
        // error token.
        if (inputItems.size() <= 1 || index < 0 || index >= inputItems.size()) {
            return -1;
        }
        for (; index < inputItems.size(); index++) {
            InputItem currentItem = inputItems.get(index);
            if (!context.getResources().getString(R.string.divide)
                    .equals(currentItem.getInput())
                    && !context.getResources().getString(R.string.multiply)
                    .equals(currentItem.getInput())) {
                continue;
            }
            double num1;
            double num2;
            if (inputItems.get(index - 1).getType() == 0) {
                num1 = Double.valueOf(inputItems.get(index - 1).getInput());
                if (inputItems.get(index + 1).getType() == 0) {
                    num2 = Double.valueOf(inputItems.get(index + 1).getInput());
                    if (context.getResources().getString(R.string.multiply)
                            .equals(currentItem.getInput())) {
                        // toPlainString keeps large products out of exponent form: 10000000000 ×
                        // 10000000000 gives the double string "1.0E20", which is stored as
                        // "100000000000000000000".
                        BigDecimal bigDecimal = new BigDecimal(num2 * num1 + "");
                        inputItems.set(index - 1,
                                new InputItem(bigDecimal.toPlainString(), 0));
                    } else {
                        // Checked before dividing, so the result is an error item rather than a
                        // double Infinity or NaN. It also means decimalDivide never receives a zero
                        // divisor, which BigDecimal.divide rejects with an ArithmeticException.
                        if (num2 == 0) {
                            inputState = -3;
                            // 0 ÷ 0 gives the "NaN" token and any other dividend gives "∞". Both
                            // are typed 3, and evaluate then skips the add-subtract pass.
                            if (num1 == 0)
                                setSingleItem(new InputItem("NaN", 3));
                            else
                                setSingleItem(new InputItem("∞", 3));
                            return -1;
                        }
                        // Integer division keeps the integer type only when it divides exactly: 6
                        // ÷ 2 is stored as "3.0" typed 0, while 7 ÷ 2 gives "3.5" typed 1.
                        if (num1 % num2 != 0) {
                            BigDecimal bigDecimal = new BigDecimal(num1 / num2
                                    + "");
                            inputItems.set(index - 1, new InputItem(bigDecimal
                                    .toPlainString(), 1));
                        } else {
                            BigDecimal bigDecimal = new BigDecimal(num1 / num2
                                    + "");
                            inputItems.set(index - 1, new InputItem(bigDecimal
                                    .toPlainString(), 0));
                        }
                    }
                } else {
                    // With a decimal on one side, multiplication uses decimalMultiply while
                    // division divides the doubles directly; the result is typed as a decimal.
                    num2 = Double.valueOf(inputItems.get(index + 1).getInput());
                    if (context.getResources().getString(R.string.multiply)
                            .equals(currentItem.getInput())) {
                        BigDecimal bigDecimal = new BigDecimal(decimalMultiply(num1, num2) + "");
                        inputItems.set(index - 1,
                                new InputItem(bigDecimal.toPlainString(), 1));
                    } else {
                        if (num2 == 0) {
                            inputState = -3;
                            if (num1 == 0)
                                setSingleItem(new InputItem("NaN", 3));
                            else
                                setSingleItem(new InputItem("∞", 3));
                            return -1;
                        }
                        BigDecimal bigDecimal = new BigDecimal(num1 / num2 + "");
                        inputItems.set(index - 1,
                                new InputItem(bigDecimal.toPlainString(), 1));
                    }
                }
            } else {
                num1 = Double.parseDouble(inputItems.get(index - 1).getInput());
                if (inputItems.get(index + 1).getType() == 0) {
                    num2 = Double.valueOf(inputItems.get(index + 1).getInput());
                    if (context.getResources().getString(R.string.multiply)
                            .equals(currentItem.getInput())) {
                        BigDecimal bigDecimal = new BigDecimal(decimalMultiply(num1, num2) + "");
                        inputItems.set(index - 1,
                                new InputItem(bigDecimal.toPlainString(), 1));
                    } else {
                        if (num2 == 0) {
                            inputState = -3;
                            if (num1 == 0)
                                setSingleItem(new InputItem("NaN", 3));
                            else
                                setSingleItem(new InputItem("∞", 3));
                            return -1;
                        }
                        BigDecimal bigDecimal = new BigDecimal(num1 / num2 + "");
                        inputItems.set(index - 1,
                                new InputItem(bigDecimal.toPlainString(), 1));
                    }
                } else {
                    num2 = Double.parseDouble(inputItems.get(index + 1).getInput());
                    if (context.getResources().getString(R.string.multiply)
                            .equals(currentItem.getInput())) {
                        inputItems.set(index - 1, new InputItem(decimalMultiply(num1, num2) + "", 1));
                    } else {
                        if (num2 == 0) {
                            inputState = -3;
                            if (num1 == 0)
                                setSingleItem(new InputItem("NaN", 3));
                            else
                                setSingleItem(new InputItem("∞", 3));
                            return -1;
                        }
                        // Only two decimals divide through decimalDivide, so 1.0 ÷ 3.0 is stored
                        // as "0.3333333333".
                        inputItems.set(index - 1, new InputItem(decimalDivide(num1, num2) + "", 1));
                    }
                }
            }
            // Tokens are removed right to left, as in reduceAddSub, and the scan then resumes at
            // the same index, so 8 ÷ 2 × 3 folds left to right to 4.0 and then 12.0.
            inputItems.remove(index + 1);
            inputItems.remove(index);
            return reduceMulDiv(index);
        }
        return -1;
    }

}
