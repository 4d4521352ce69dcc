/*
 * Shows a bottom popup where the user picks a product's attribute values in two radio groups, sets
 * a quantity and adds the product to the shopping cart. setModel must run before show. It stores
 * the product and builds the attribute-name-to-values map and the value-key-to-SKU map, and show
 * turns these into radio buttons when it builds a fresh popup. A click on a value in one group
 * grays out and re-selects values in the other group, based on SKUs with stock. Quantity edits
 * pass through a text watcher that clamps the count, and both paths end in updatePrice. The
 * confirm button validates the selection and sends request code 34, answered through onSuccess or
 * onError. Every dismiss resets the quantity field, the model, the selections and all three maps.
 */
package com.pelmedor.business.view;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup.LayoutParams;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.PopupWindow.OnDismissListener;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RadioGroup.OnCheckedChangeListener;
import android.widget.TextView;

import com.jh.app.util.BaseToastV;
import com.pelmedor.business.client.activity.R;
import com.pelmedor.business.net.callback.IRequestListener;
import com.pelmedor.business.net.manager.NetManager;
import com.pelmedor.business.util.NumberUtils;
import com.pelmedor.business.vo.CommodityListVo;
import com.pelmedor.business.vo.CommodityStocks;
import com.pelmedor.business.vo.ConditionType;
import com.pelmedor.business.vo.MyComAttibutes;
import com.pelmedor.business.vo.MyShoppingCartItemsSDTO;
import com.pelmedor.business.vo.ResponseErrorMessage;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * 选购商品popwindow
 */
public class ShoppingCartPopView implements OnClickListener, IRequestListener {
    /**
     * Product being chosen. setModel sets it and every dismiss clears it, so each show needs a
     * setModel call first; show refuses to open while it is null.
     */
    private CommodityListVo mModel;
    private TextView tv_price;
    /**
     * Text of the value selected in the first radio group, with color doing the same for the
     * second. Empty means nothing is recorded yet, and updatePrice then copies the text from the
     * group's checked button.
     */
    private String size = "";
    private String color = "";
    
    /** 规格与值的映射(库存数量〉0) */
    Map<String, CommodityStocks> queryIdByMyComAttibutes = new HashMap<String, CommodityStocks>();
    /** 规格与值的映射(库存数量>=0) */
    Map<String, List<String>> conditionMap = new HashMap<String, List<String>>();
    /**
     * Real price per SKU id, filled by initData. In this class only its size is read, as the guard
     * that stops initData from rebuilding the maps until a dismiss clears them.
     */
    private Map<String, Double> priceMap = new HashMap<String, Double>();

    /**
     * Quantity field. Every change, typed or set by the plus, minus or filtering code, passes
     * through NumChangeTextWather, which writes the count into mModel.
     */
    private GoodsNumEditText goodsNumET;

    private Context mContext;
   
    /**
     * Each show that opens the popup replaces this with a new PopupWindow; show also uses it to
     * close a popup that is already open.
     */
    public PopupWindow goodsBuyPop;

    private View parentView, mPopView;

    private Button toOrderBtn;

    /**
     * The view is only the anchor passed to showAtLocation; no views are built until show.
     */
    public ShoppingCartPopView(Context context, View view) {
        super();
        mContext = context;
        this.parentView = view;
        
    }


    /**
     * Keeps mModel's count equal to the field and within getCommodityStock. Empty text gives a
     * count of 0, which checkGoodsDataValidity later rejects, and "0" becomes 1. Above stock, for
     * example stock 5 and input 8, the text is reset to 5, the count is set to 5 and a toast is
     * shown.
     */
    private TextWatcher NumChangeTextWather = new TextWatcher() {
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }

        public void onTextChanged(CharSequence s, int start, int before, int count) {
            if (TextUtils.isEmpty(s.toString())) {
                mModel.setCommodityNumber(0);
            } else {

                if ("0".equals(s.toString())) {
                    // setText re-enters onTextChanged with the new text before this call returns,
                    // so the inner call already stores the count and updates the price; the lines
                    // after it set the same values again.
                    goodsNumET.setText("1");
                    mModel.setCommodityNumber(1);
                } else if (Integer.valueOf(s.toString().trim()) != 1 && getCommodityStock() == 0) {
                    goodsNumET.setText("1");
                    mModel.setCommodityNumber(1);

                } else if (Integer.valueOf(s.toString().trim()) == 1 && getCommodityStock() == 0) {
                    mModel.setCommodityNumber(1);
                } else if (Integer.valueOf(s.toString().trim()) > getCommodityStock()) {
                    goodsNumET.setText(getCommodityStock() + "");
                    mModel.setCommodityNumber(getCommodityStock());
                    BaseToastV.getInstance(mContext).showToastShort(
                            "该商品仅可购" + getCommodityStock() + "件");
                } else {
                    mModel.setCommodityNumber(Integer.valueOf(s.toString().trim()));

                }
            }
            // 更新价格
            updatePrice();
        }

        public void afterTextChanged(Editable s) {
        }
    };
    /** size rb */
    private FlowRadioGroup radioGroup1;
    /** color rb */
    private FlowRadioGroup radioGroup2;

    /**
     * Copies the newly checked first-group value into size. The listeners are attached only after
     * the buttons are built, so the default check made while building never reaches them.
     */
    private OnCheckedChangeListener checkedChangeListener1 = new OnCheckedChangeListener() {
        @Override
        public void onCheckedChanged(RadioGroup group, int checkedId) {
            int radioButtonId = group.getCheckedRadioButtonId();
            RadioButton rb = (RadioButton) mPopView.findViewById(radioButtonId);
            size = rb.getText().toString();
        }
    };
    private OnCheckedChangeListener checkedChangeListener2 = new OnCheckedChangeListener() {
        @Override
        public void onCheckedChanged(RadioGroup group, int checkedId) {
            int radioButtonId = group.getCheckedRadioButtonId();
            RadioButton rb = (RadioButton) mPopView.findViewById(radioButtonId);
            color = rb.getText().toString();
        }
    };

    /**
     * Every selection starts with a count of 1 before the maps are built from the product's data.
     */
    public void setModel(CommodityListVo model) {
        mModel = model;
        mModel.setCommodityNumber(1);
         initData();

    }

    /**
     * 
     * 描述: 初始化属性map
     * 类型: void
     */
    private void initData() {
        //多属性商品
        if (mModel.getCommodityStocks() != null && mModel.getCommodityStocks().size() > 0) {
            // The maps are built only while empty. A later setModel before any dismiss keeps the
            // maps built from the earlier product.
            if (priceMap.size() == 0) {
                List<CommodityStocks> stockList = mModel.getCommodityStocks();
                for (CommodityStocks commodityStocksItem : stockList) {
                    // setRealPrice derives each SKU's real price from the product's discount price
                    // and intensity, and the result is then stored under the SKU id.
                    commodityStocksItem.setRealPrice(mModel.getDiscountPrice(),
                            mModel.getIntensity());
                    priceMap.put(commodityStocksItem.getId(),
                            commodityStocksItem.getRealPrice());
                    // Only SKUs with stock above zero add attribute values and lookup keys, so a
                    // sold-out value gets no button and no price lookup.
                    if (commodityStocksItem.getStock() > 0) {
                        initConditionMap(commodityStocksItem);
                    }
                }
            }
        } else {//单一属性商品
            // Products without a SKU list take their values from the product's own attribute list.
            handleAttribute();
        }
    }
    
    
    /**
     * Adds one in-stock SKU's values to conditionMap under their attribute names, without
     * duplicates. For example, attributes 尺寸=L and 颜色=Red give {尺寸:[L], 颜色:[Red]}, and a later SKU
     * with M and Red adds only M.
     */
    private void initConditionMap(CommodityStocks commodityStocksItem) {
        List<MyComAttibutes> comAttrList = commodityStocksItem.getComAttribute();
        ConditionType conditionType = new ConditionType();
        for (int j = 0; j < comAttrList.size(); j++) {
            MyComAttibutes myComAttibutes = comAttrList.get(j);
            String key = myComAttibutes.getAttribute();
            String sec = myComAttibutes.getSecondAttribute();
            // Only the first two attribute values go into the lookup key; any further attributes
            // still add their values to conditionMap.
            if (j == 0) {
                conditionType.condition1 = sec;
            }
            if (j == 1) {
                conditionType.condition2 = sec;
            }
            // A null placeholder marks a new attribute name, and the loop below replaces it with a
            // list.
            if (!conditionMap.containsKey(key)) {
                conditionMap.put(key, null);
            }
            Set<String> keys = conditionMap.keySet();
            for (String conditionKey : keys) {
                // 某个属性的值的获取一种属性的两种属性值
                List<String> colorList = new ArrayList<String>();
                // Only the entry whose name matches this attribute is changed, and empty values
                // are skipped. colorList is new on every pass, so it holds just this one value.
                if (conditionKey.equals(key) && !TextUtils.isEmpty(sec)) {
                    // 属性值不能为空
                    if (!colorList.contains(sec)) {
                        colorList.add(sec);
                        // 有属性，且有值，增加值，有属性，没值，增加值，没属性，增加属性和值
                        if (conditionMap.get(conditionKey) != null
                                && !conditionMap.get(conditionKey).contains(sec)) {
                            conditionMap.get(conditionKey).addAll(colorList);
                        } else if (conditionMap.get(conditionKey) == null) {
                            conditionMap.put(conditionKey, colorList);
                        }
                    }
                }
            }
        }
        // The SKU is registered under condition1 followed by condition2, for example "LRed".
        // getAttrValue finds it by trying size and color in both orders.
        queryIdByMyComAttibutes.put(conditionType.condition1
                + conditionType.condition2, commodityStocksItem);// 库存数量>0的对应属性
    }
    
    /**
     * 单一属性 独立处理
     */
    private void handleAttribute() {
        // Uses the same grouping as initConditionMap, but over the product's own attributes. No
        // stock check is made and nothing is added to the SKU lookup, so updatePrice falls back to
        // the product's own real price for such products.
        List<MyComAttibutes> ms = mModel.getComAttibutes();
        if(ms == null || ms.size() == 0){
            return;
        }
        for (int j = 0; j < ms.size(); j++) {
            MyComAttibutes myComAttibutes = ms.get(j);
            ConditionType type = new ConditionType();
            String key = myComAttibutes.getAttribute();
            String sec = myComAttibutes.getSecondAttribute();
            if (j == 0) {
                type.condition1 = sec;
            }
            if (j == 1) {
                type.condition2 = sec;
            }
            if (!conditionMap.containsKey(key)) {
                conditionMap.put(key, null);
            }

            Set<String> keys = conditionMap.keySet();

            for (String conditionKey : keys) {
                // 某个属性的值的获取一种属性的两种属性值
                List<String> colorList = new ArrayList<String>();
                if (conditionKey.equals(key) && !TextUtils.isEmpty(sec)) {
                    // 属性值不能为空
                    if (!colorList.contains(sec)) {
                        colorList.add(sec);
                        // 有属性，且有值，增加值，有属性，没值，增加值，没属性，增加属性和值
                        if (conditionMap.get(conditionKey) != null
                                && !conditionMap.get(conditionKey).contains(sec)) {
                            conditionMap.get(conditionKey).addAll(colorList);
                        } else if (conditionMap.get(conditionKey) == null) {
                            conditionMap.put(conditionKey, colorList);
                        }
                    }
                }
            }
        }

    }

    /**
     * Acts as a toggle. An open popup is closed; otherwise a new popup is built from the current
     * maps and shown at the bottom of the anchor's window.
     */
    public void show() {
        if (mModel == null) {
            BaseToastV.getInstance(mContext).showToastShort("请设置要加入购物车的商品");
            return;
        }
        if (goodsBuyPop != null && goodsBuyPop.isShowing()) {
            goodsBuyPop.dismiss();
        } else {
            initPopwindow();
            goodsBuyPop.showAtLocation(parentView, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
            // The first child is the first value button, because spacers come after each button.
            // Clicking it runs onClick's filtering for that value, so the second group starts with
            // only in-stock combinations enabled.
            if (radioGroup1.getChildCount() > 0) {
                radioGroup1.getChildAt(0).performClick();
            }
          
        }
       
    }

    /**
     * Builds all views from the maps, so setModel must have filled them first. The text watcher is
     * attached here, which is why updatePrice can rely on mPopView and both radio groups existing.
     */
    private void initPopwindow() {
        LayoutInflater inflater = (LayoutInflater) mContext
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        mPopView = inflater.inflate(R.layout.btp_view_select_goods_pop, null);
        goodsBuyPop = new PopupWindow(mPopView, LayoutParams.MATCH_PARENT,
                LayoutParams.WRAP_CONTENT, true);
        // 设置View
        goodsBuyPop.setContentView(mPopView);
        init(goodsBuyPop);
        mPopView.setOnTouchListener(new View.OnTouchListener() {
            public boolean onTouch(View v, MotionEvent event) {
                // Releasing a touch above the top of pop_layout closes the popup. Returning true
                // consumes every touch that reaches the root view.
                int height = mPopView.findViewById(R.id.pop_layout).getTop();
                int y = (int) event.getY();
                if (event.getAction() == MotionEvent.ACTION_UP) {
                    if (y < height) {
                        goodsBuyPop.dismiss();
                    }
                }
                return true;
            }
        });

        // Runs on every dismiss, including the one right after a cart request, and empties the
        // selection and the maps; onSuccess and onError read only mContext.
        goodsBuyPop.setOnDismissListener(new OnDismissListener() {
            @Override
            public void onDismiss() {
                // 重置购买数量
                goodsNumET.setText("");
                // mModel is cleared only after the text reset above, because that reset runs the
                // watcher, which writes the count into mModel and recalculates the price.
                mModel = null;
                size = "";
                color = "";
                queryIdByMyComAttibutes.clear();
                conditionMap.clear();
                priceMap.clear();
            }
        });

        TextView checkSizeLable, checkColorLable;
       
            radioGroup1 = (FlowRadioGroup) mPopView.findViewById(R.id.radio_group1);
            checkSizeLable = (TextView) mPopView.findViewById(R.id.check_size_lable);
            radioGroup2 = (FlowRadioGroup) mPopView.findViewById(R.id.radio_group2);
            checkColorLable = (TextView) mPopView.findViewById(R.id.check_color_lable);
            tv_price = (TextView) mPopView.findViewById(R.id.tv_price);
         
        // Fills the two groups from conditionMap and makes this class the click listener of every
        // value button.
        initRadioGroupView(inflater, radioGroup1, checkSizeLable, radioGroup2,
                checkColorLable, true);

        // 购买的商品数量
        goodsNumET = (GoodsNumEditText) mPopView.findViewById(R.id.goods_num);
        // 设置游标放最后
        goodsNumET.setSelection(goodsNumET.getText().toString().trim().length());
        // 添加监听事件
        goodsNumET.addTextChangedListener(NumChangeTextWather);
        // 是否可以编辑库存数量
        if (getCommodityStock() == 0) {
            // With no stock the field cannot take focus for typing, and addGoods also refuses to
            // raise the count.
            goodsNumET.setFocusable(false);
        }

        // 购买的商品加号按钮
        Button addNum = (Button) mPopView.findViewById(R.id.add_goods);
        addNum.setOnClickListener(this);

        // 购买的商品减号按钮
        Button cutNum = (Button) mPopView.findViewById(R.id.cut_goods);
        cutNum.setOnClickListener(this);
        // 去结算按钮
        toOrderBtn = (Button) mPopView.findViewById(R.id.to_order);

        ImageView closeIcon = (ImageView) mPopView.findViewById(R.id.close_icon);
        closeIcon.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                goodsBuyPop.dismiss();

            }
        });

        radioGroup1.setOnCheckedChangeListener(checkedChangeListener1);
        radioGroup1.setTag(radioGroup2);
        radioGroup2.setOnCheckedChangeListener(checkedChangeListener2);
        radioGroup2.setTag(radioGroup1);

        // 加入事件
        addNum.setOnClickListener(this);
        cutNum.setOnClickListener(this);
        toOrderBtn.setOnClickListener(this);

        // Shows the starting price. size and color are empty at this point, so updatePrice first
        // takes them from the buttons checked by default.
        updatePrice();
    }

    /**
     * 描述: 初始化显卡布局
     * radioGroup1 尺寸
     * radioGroup2 颜色
     * 类型: void 
     */
    private void initRadioGroupView(LayoutInflater inflater, RadioGroup radioGroup1,
            TextView checkSizeLable, RadioGroup radioGroup2, TextView checkColorLable,
            boolean setListener) {
        // Walks conditionMap in the HashMap's own iteration order, not insertion order: the first
        // key fills group one and the next fills group two. onClick finds the passive key by
        // walking the same map, which keeps the two in step.
        Set<String> keys = conditionMap.keySet();// 得到所有key循环第一条是尺寸,第二条是颜色
        Iterator<String> it = keys.iterator();
        initPopupGroupView(checkSizeLable, checkColorLable);
        for (int ii = 0; it.hasNext();) {
            String key = it.next();
            if (ii == 0) {
                List<String> firList = conditionMap.get(key);
                if (null == firList || firList.size() <= 0) {
                    checkSizeLable.setVisibility(View.GONE);
                } else {
                    int i = 0;
                    radioGroup1.removeAllViews();
                    for (String string : firList) {
                        RadioButton button = (RadioButton) inflater.inflate(R.layout.radio_button,
                                null);
                        button.setText(string);
                        // Ids start at 0 here and at 10000 in the second group. onClick tells the
                        // groups apart by their checked id, which works while the first group has
                        // fewer than 10000 values.
                        button.setId(i++);
                        // Only the first button added is checked. Each button is followed by a
                        // spacer TextView, so the group holds two children per value.
                        if (radioGroup1.getChildCount() < 1) {
                            button.setChecked(true);// 默认选中
                        }
                        if (setListener) {
                            button.setOnClickListener(this);
                        }
                        button.setPadding(10, 6, 10, 6);
                        radioGroup1.addView(button);
                        // 添加空隙
                        TextView tv = new TextView(mContext);
                        tv.setHeight(10);
                        tv.setWidth(20);
                        radioGroup1.addView(tv);
                    }
                    radioGroup1.measure(0, 0);// 获取宽高
                    checkSizeLable.setVisibility(View.VISIBLE);
                    checkSizeLable.setText(key + ":");
                }
                ii++;
            } else if (ii == 1) {
                List<String> secList = conditionMap.get(key);
                if (null == secList || secList.size() <= 0) {
                    checkColorLable.setVisibility(View.GONE);
                } else {
                    radioGroup2.removeAllViews();
                    int r = 10000;
                    for (String string : secList) {
                        RadioButton button = (RadioButton) inflater.inflate(R.layout.radio_button,
                                null);
                        button.setText(string);
                        button.setId(r++);
                        if (radioGroup2.getChildCount() < 1) {
                            button.setChecked(true);// 默认选中
                        }
                        if (setListener) {
                            button.setOnClickListener(this);
                        }
                        button.setPadding(10, 6, 10, 6);
                        radioGroup2.addView(button);
                        // 添加空隙
                        TextView tv = new TextView(mContext);
                        tv.setHeight(10);
                        tv.setWidth(20);
                        radioGroup2.addView(tv);
                    }
                    radioGroup2.measure(0, 0);// 获取宽高
                    checkColorLable.setVisibility(View.VISIBLE);
                    checkColorLable.setText(key + ":");
                }
            } else {
                break;
            }
        }
    }
   
    /**
     * 描述: 初始化显卡布局
     * 类型: void
     */
    private void initPopupGroupView(TextView checkSizeLable, TextView checkColorLable){
        // Hides both labels when there are no attribute names, and only the second label when
        // there is one; initRadioGroupView then sets the visibility of each group it fills.
        Set<String> keys = conditionMap.keySet();// 得到所有key
        if (keys == null || keys.size() == 0) {
            //没有规格属性
            checkSizeLable.setVisibility(View.GONE);
            checkColorLable.setVisibility(View.GONE);
        } else if (keys.size() == 1) {//一个属性
            checkSizeLable.setVisibility(View.VISIBLE);
            checkColorLable.setVisibility(View.GONE);
        }
    }

    /**
     * Full width, content height and focusable, so the popup receives touches and keyboard input.
     * Resize mode keeps the keyboard from covering the quantity field.
     */
    private void init(PopupWindow pop) {
        pop.setWidth(LayoutParams.MATCH_PARENT);
        pop.setHeight(LayoutParams.WRAP_CONTENT);
        // 设置弹出窗体可点击
        pop.setFocusable(true);
        pop.setAnimationStyle(R.style.btpAnimBottom);
        // 实例化一个ColorDrawable颜色为半透明
        ColorDrawable dw = new ColorDrawable(0xb0000000);
        // 设置弹出窗体的背景
        pop.setBackgroundDrawable(dw);
        // 防止键盘遮挡
        pop.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);

    }

    /**
     * Clicking a RadioButton checks it before its click listener runs, so the clicked value is the
     * checked one of its group; the two value branches recognise it that way. The plus and minus
     * ids are compared first.
     */
    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.add_goods) {
            addGoods();
        } else if (v.getId() == R.id.cut_goods) {
            cutGoods();

        } else if (v.getId() == radioGroup1.getCheckedRadioButtonId()) {
            String key = "";
            Set<String> keys = conditionMap.keySet();
            Iterator<String> iterator = keys.iterator();
            // 被动的group 的key
            for (int ii = 0; iterator.hasNext();) {
                String str = iterator.next();
                if (ii == 1) {
                    key = str;
                    break;
                }
                ii++;
            }
            filterPriceFirstConditions(radioGroup1,
                    ((RadioButton) v).getText().toString(), radioGroup2, key);

            // 更新价格
            updatePrice();
            return;
        } else if (v.getId() == radioGroup2.getCheckedRadioButtonId()) {
            String key = "";
            Set<String> keys = conditionMap.keySet();
            Iterator<String> it = keys.iterator();
            // 被动的group 的key
            if (it.hasNext()) {
                // The passive group is the first one, so the first key is taken.
                key = it.next();
            }

            filterPriceFirstConditions(radioGroup2,
                    ((RadioButton) v).getText().toString(), radioGroup1, key);
            updatePrice();
        } else if (v.getId() == R.id.to_order) {
            clickConfirmButton();
        }
    }

    /**
     * The cart request is sent only when validation passes.
     */
    private void clickConfirmButton() {
        if (checkGoodsDataValidity()) {
            addToShoppingCart();
        }
    }


    /**
     * 
     * 描述: 加入购物车 
     * 类型: void
     */
    private void addToShoppingCart() {
        // Builds the cart item from the count, the product id and both selected values joined by a
        // comma, with an empty value written as the word null. For example, size L with no color
        // gives "L,null".
        MyShoppingCartItemsSDTO item = new MyShoppingCartItemsSDTO();
        if (mModel.getCommodityNumber() > 0) {
            item.setCommodityNumber(mModel.getCommodityNumber()+"");
        }
        item.setId(mModel.getId());
        item.setSizeAndColorId((TextUtils.isEmpty(size) ? "null" : size) + ","
                + (TextUtils.isEmpty(color) ? "null" : color));
        // 34 is the request code that onSuccess and onError switch on. The popup is closed right
        // after sending, without waiting for the result.
        NetManager.addMyShoppingCar(mContext, 34, this, item);
        if (goodsBuyPop != null && goodsBuyPop.isShowing()) {
          goodsBuyPop.dismiss();
        }
    }

    @Override
    public void onSuccess(int method, Object obj, Context context) {
        switch (method) {
        case 34:
            // For request 34, a Boolean result picks the success or failure toast; other result
            // types show nothing.
            if (obj instanceof Boolean) {
                boolean flag = (Boolean) obj;
                if (flag) {
                    BaseToastV.getInstance(mContext).showToastShort("加入购物车成功");
                } else {
                    BaseToastV.getInstance(mContext).showToastShort("加入购物车失败");
                }
            }
            break;
        default:
            break;
        }
    }

    @Override
    public void onError(int method, Object statusCode, Context context) {
        switch (method) {
        case 34:
            // Only an error message with code 0 is shown; other codes and other object types are
            // dropped without a toast.
            if (statusCode instanceof ResponseErrorMessage) {
                ResponseErrorMessage errorMessagge = (ResponseErrorMessage) statusCode;
                int code = errorMessagge.getErrorCode();
                if (0 == code) {
                    BaseToastV.getInstance(mContext).showToastShort(errorMessagge.getMessage());
                }
            }
            break;
        default:
            break;
        }
    }
    
    /**
     * 验证数据
     * 
     * @return
     */
    private boolean checkGoodsDataValidity() {
        // Checks run in order and the first failure picks the toast: no count, a state other than
        // 0, no buyable stock, a count above the matched SKU's stock, or, with no matched SKU, a
        // count above getCheckStock. For example, stock 10, a per-person limit of 3, no SKU and a
        // count of 4 give the 3-item toast.
        boolean valid = false;
        if (mModel.getCommodityNumber() == 0) {
            BaseToastV.getInstance(mContext).showToastShort("请填写商品数量");
        } else if (mModel.getState() != 0) {
            BaseToastV.getInstance(mContext).showToastShort("该商品已下架或删除");
        } else if (getCheckStock() <=0) {
            if (goodsIsLimit()) {
                BaseToastV.getInstance(mContext).showToastShort("该商品已抢光或者达到限购数量");
            } else {
                BaseToastV.getInstance(mContext).showToastShort("该商品已抢光");
            }
        } else if (getAttrValue() != null
                && getAttrValue().getStock() < mModel.getCommodityNumber()) {
            CommodityStocks stocks = getAttrValue();
            BaseToastV.getInstance(mContext).showToastShort("该商品仅可购" + stocks.getStock() + "件");
        } else if(getAttrValue() == null && getCheckStock() < mModel.getCommodityNumber()){
            BaseToastV.getInstance(mContext).showToastShort("该商品仅可购" + getCheckStock() + "件");
        }else {
            valid = true;
        }
        return valid;
    }
    /**
     * 可购买数
     * 
     * @return
     */
    public int getCheckStock(){
        // Caps the product's stock by the per-person limit when both are positive: stock 10 with
        // limit 3 gives 3, and limit 0 gives 10. A stock of 0 or below is returned unchanged.
        int maxbuy = mModel.getStock();
        if (maxbuy > 0) {
            int limitBuyEach = mModel.getLimitBuyEach();
            if (limitBuyEach > 0 && limitBuyEach < maxbuy) {
            maxbuy = limitBuyEach;
            }
        }
        return maxbuy;
        
    }
    
    /**
     * True when either the per-person or the total limit is positive; it only chooses the wording
     * of the sold-out toast.
     */
    public boolean goodsIsLimit(){
        boolean isLimit = false;
        if(mModel != null && (mModel.getLimitBuyEach() >0 ||mModel.getLimitBuyTotal() > 0)){
            isLimit = true;
        }
        return isLimit;
    }
    
    
    /**
     * 根据完成的规格属性获取正确的商品SKU
     * 
     * @return null代表没有对应的SKU
     */
    private CommodityStocks getAttrValue() {
        // Tries each key a SKU may be registered under: one value alone, as for one-attribute
        // SKUs, then both values in either order, because the key follows the SKU's attribute
        // order and not the group order. For key "LRed" with size L and color Red, "L", "Red" and
        // "RedL" fail and "LRed" matches.
        CommodityStocks stocks = null;
        if (queryIdByMyComAttibutes.containsKey(size)) {
            stocks = queryIdByMyComAttibutes.get(size);
        } else if (queryIdByMyComAttibutes.containsKey(color)) {
            stocks = queryIdByMyComAttibutes.get(color);
        } else if (queryIdByMyComAttibutes.containsKey(color + size)) {
            stocks = queryIdByMyComAttibutes.get(color + size);
        } else if (queryIdByMyComAttibutes.containsKey(size + color)) {
            stocks = queryIdByMyComAttibutes.get(size + color);
        }
        return stocks;
    }
    
    /**
     * 更新商品价格 如果选择的商品没有库存 则使用vo的原始价格
     * 
     */
    private void updatePrice() {
        // Empty selections are filled from the checked buttons, so this must only run after the
        // popup is built.
        if (TextUtils.isEmpty(size)) {
            RadioButton rbSize = (RadioButton) mPopView.findViewById(radioGroup1.getCheckedRadioButtonId());
            if (rbSize != null) {
                size = rbSize.getText().toString().trim();
            }
        }
        if (TextUtils.isEmpty(color)) {
            RadioButton rb = (RadioButton) mPopView.findViewById(radioGroup2.getCheckedRadioButtonId());
            if (rb != null) {
                color = rb.getText().toString().trim();
            }
        }
        CommodityStocks stocks = null;
        double p1 = 0d;
        double p2 = 0d;
        // A key equal to a single value exists only for one-attribute SKUs. The larger of the two
        // matched prices is multiplied by the count, using getPrice here, while the full match
        // below uses the real price.
        if (queryIdByMyComAttibutes.containsKey(size)) {
            stocks = queryIdByMyComAttibutes.get(size);
            p1 = stocks.getPrice();
        }
        if (queryIdByMyComAttibutes.containsKey(color)) {
            stocks = queryIdByMyComAttibutes.get(color);
            p2 = stocks.getPrice();
        }
        if (p1 > 0 || p2 > 0) {
            double d = p1 > p2 ? p1 : p2;
            tv_price.setText("￥" + NumberUtils.getShowPrice(mModel.getCommodityNumber() * d));
        } else {
            // Otherwise the SKU matched on both values gives the price; for example, a count of 2
            // at a real price of 59.5 shows 119.0 formatted. With no match, the product's own real
            // price is used.
            stocks = getAttrValue();
            if (stocks != null) {
                tv_price.setText("￥" + NumberUtils.getShowPrice(mModel.getCommodityNumber()
                        * stocks.getRealPrice()));
            } else {
                if (tv_price != null) {
                    mPopView.findViewById(R.id.select_price_ll).setVisibility(View.VISIBLE);
                    tv_price.setText("￥" + NumberUtils.getShowPrice(mModel.getCommodityNumber()
                            * Double.valueOf(mModel.getRealPrice())));
                } else {
                    mPopView.findViewById(R.id.select_price_ll).setVisibility(View.GONE);
                }
            }
        }
    }
    

    /** 主动的group 被动的group 被动的group 目前最多两条属性 */
    /**
     * 描述:过滤二级属性
     * 规则:首先选择一级属性 然后尝试选择二级并改变字体颜色和选中状态 <br>
     * 当更换一级属性时尝试更换二级属性 如果有可以点的二级属性则选中，如果没有则都不选中 <br> 
     * 类型: void
     */
    private void filterPriceFirstConditions(RadioGroup accordradioGroup, String goodsAttr,
            RadioGroup passiveRadioGroup, String passiveKey) {
        // Collects sts, the passive group's values that can still be bought with goodsAttr. Each
        // SKU with nonzero stock adds its value for passiveKey when one of its values equals
        // goodsAttr or it has only one attribute.
        List<String> sts = new ArrayList<String>();
        boolean check = true;
        List<CommodityStocks> stocks = mModel.getCommodityStocks();
        // Products without a SKU list have nothing to filter.
        if (stocks == null) {
            return;
        }
        
        for (CommodityStocks commodityStocks : stocks) {
            if (commodityStocks.getStock() == 0) {
                continue;
            }
            List<MyComAttibutes> comAttibutes = commodityStocks.getComAttribute();
            String color1 = "";
            boolean isMatch = false;
            for (MyComAttibutes element : comAttibutes) {
                String fir = element.getAttribute();
                String sec = element.getSecondAttribute();
                if (passiveKey.equals(fir)) {
                    color1 = sec;
                }
                if (sec.equals(goodsAttr) || comAttibutes.size() == 1) {
                    isMatch = true;
                }
            }
            if (isMatch && !TextUtils.isEmpty(color1)) {
                sts.add(color1);
            }
        }

        // 判断onClick被动的RadioButton是不是在筛选出的范围内
        int id =passiveRadioGroup.getCheckedRadioButtonId();
        RadioButton cRb = (RadioButton) mPopView.findViewById(id);
        // The passive choice is kept if it is still in the allowed list. Otherwise the first
        // allowed button gets checked, which fires that group's change listener and updates size
        // or color.
        if (cRb != null && sts.contains(cRb.getText().toString())) {
            check = false;
        }

        // Values outside sts are grayed and disabled, but when sts is empty every value stays
        // enabled. For example, with SKUs L/Red stock 2, L/Blue stock 0 and M/Blue stock 5,
        // clicking L gives sts [Red], so Blue is disabled and Red is checked if Blue was.
        for (int j = 0; j < passiveRadioGroup.getChildCount(); j++) {
            View view = passiveRadioGroup.getChildAt(j);
            if (view instanceof RadioButton) {
                RadioButton rb = (RadioButton) view;
                String text = rb.getText().toString();
                if (!sts.contains(text) && sts.size() > 0) {
                    rb.setTextColor(mContext.getResources().getColor(
                            R.color.radio_button_cant_select));
                    rb.setEnabled(false);
                } else {
                    // When sts is empty, the current choice is never in it, so the first passive
                    // button is checked.
                    if(check){
                        rb.setChecked(true);
                        check = false;
                    }
                    rb.setTextColor(mContext.getResources().getColor(
                            R.color.radio_button_can_select));
                    rb.setEnabled(true);
                }
            }
        }

        // The clicked group is fully re-enabled, undoing any graying left by an earlier click in
        // the other group.
        for (int i = 0; i < accordradioGroup.getChildCount(); i++) {
            View view = accordradioGroup.getChildAt(i);
            if (view instanceof RadioButton) {
                RadioButton rb = (RadioButton) view;
                rb.setTextColor(mContext.getResources()
                        .getColor(R.color.radio_button_can_select));
                rb.setEnabled(true);
            }
        }

        // An empty quantity field is set back to 1, which runs the watcher and restores a count of
        // 1.
        if (TextUtils.isEmpty(goodsNumET.getText().toString().trim())) {
            goodsNumET.setText("1");
        } 
    }


    private void cutGoods() {
        // Lowers the count by one but not below 1. The new text goes through the watcher, which
        // stores the count and updates the price.
        int goodsNum = mModel.getCommodityNumber();
        if (goodsNum > 1) {
            goodsNumET.setText((goodsNum - 1) + "");
        }
    }

    private void addGoods() {
        // Raises the count by one up to getCommodityStock. For example, stock 3 and count 3 show
        // the 3-item toast instead of changing the count.
        int stock = getCommodityStock();
        if (stock == 0) {
            BaseToastV.getInstance(mContext).showToastShort("该商品已抢光");
            return;
        }

        int goodsNum = mModel.getCommodityNumber();
        if (goodsNum + 1 > stock) {
            BaseToastV.getInstance(mContext).showToastShort("该商品仅可购" + stock + "件");
        } else {
            goodsNumET.setText((goodsNum + 1) + "");
        }
    }

    /***
     * 获取商品库存的最大量 如果当前规格对应的库存为0则返回0 没有当前规格时使用商品的可购买数
     * 
     * @return 最大库存
     */
    private int getCommodityStock() {
        // Uses the stock of the model's current SKU entry when there is one, including 0;
        // otherwise the buyable amount from getCheckStock. For example, no current entry, stock 10
        // and a limit of 3 give 3.
        CommodityStocks commodityStocks = mModel.getCurrentStock();
        int stock = 0;
        if (commodityStocks != null) {

            if (commodityStocks.getStock() == 0) {
                return stock;
            }
            stock = commodityStocks.getStock();
        } else {
            if (getCheckStock() == 0) {
                return stock;
            }
            if (stock == 0) {
                stock = getCheckStock();
            }
        }
        return stock;
    }

}
