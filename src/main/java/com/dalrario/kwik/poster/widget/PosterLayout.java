/*
 * An editable poster canvas that scales itself to fit a fixed poster size and places one child
 * view per PosterNode at the position that node describes. Touch input selects, drags, rotates,
 * scales, deletes and reorders those children. setPoster builds the children from a copy of a
 * PosterItem, and touch handling writes each change back into the child's node through
 * PosterLayoutParams. getPoster then rebuilds the node list from the children in their current
 * order. Touch state lives in touchMode and in start values captured on the press or on the second
 * finger, which later move events read. Selection is held in selectedViews and drawn as dashed
 * outlines with corner icons over the children; changes are reported to PosterLayoutListeners and
 * recorded in contentChanged.
 */
package com.dalrario.kwik.poster.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.DashPathEffect;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.drawable.Drawable;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.dalrario.kwik.image.KwaiImageView;
import com.dalrario.kwik.poster.R;
import com.dalrario.kwik.poster.model.PosterItem;
import com.dalrario.kwik.poster.model.PosterLayoutInfo;
import com.dalrario.kwik.poster.model.PosterNode;
import com.dalrario.kwik.poster.render.AngleUtils;
import com.dalrario.kwik.poster.render.PosterTextRotator;
import com.dalrario.kwik.poster.render.PosterViewFactory;
import com.dalrario.kwik.util.ResourceUtils;
import com.dalrario.util.CollectionUtils;
import com.dalrario.util.DimenUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

/**
 * Children must carry PosterLayoutParams with a non-null node, because measuring, layout, hit
 * testing and listener calls cast the params and read node without checks.
 */
public class PosterLayout extends FrameLayout {
    // 文字内容显示的最小尺寸，不足时用内边距补齐
    private static final int MIN_CONTENT_SIZE = DimenUtils.dpToPx(48.0f);
    // 内容足够大时，使用的固定水平间距
    private static final int SMALL_PADDING = DimenUtils.dpToPx(4.0f);
    // 控制点的尺寸
    private static final float HANDLE_SIZE = DimenUtils.dpToPx(40.0f);
    /**
     * Reserved from the limiting axis in onMeasure. Halved again and divided by the layout's
     * scale, it is also the half-side of each drawn icon.
     */
    private static final float HALF_HANDLE_SIZE = HANDLE_SIZE / 2;
    // 控制线的默认颜色
    private static final int DEFAULT_BORDER_COLOR = ResourceUtils.getColor(R.color.color_ff6000);
    // 图标尺寸
    private static final int ICON_SIZE = DimenUtils.dpToPx(32.0f);
    // 控制虚线线长，在View放大和缩小不同比例的情况下，使用恒定的线长。
    private static final float DASH_LENGTH = DimenUtils.dpToPx(3.0f);
    /**
     * Rebuilt in onMeasure with dash and gap equal to DASH_LENGTH divided by this view's own
     * scale, so on screen each dash stays DASH_LENGTH long after the view is scaled.
     */
    private DashPathEffect dashEffect;

    /**
     * Current selection. Touch handling and the single-view operations use only element 0. Several
     * views are selected at once only through setPoster (guideFocus nodes) and refreshTextNodes,
     * and any hit on a handle narrows the selection back to one.
     */
    private List<View> selectedViews = new ArrayList();
    // 操作类型
    private int touchMode = 0;

    /**
     * Shared by the background fill and the outline stroke; each use sets its own style and colour
     * first.
     */
    private Paint paint = new Paint();
    private Path outlinePath = new Path();
    /**
     * Single scratch matrix returned by createTransformMatrix. Each call resets it, so a returned
     * matrix is valid only until the next call.
     */
    private Matrix matrix = new Matrix();
    /**
     * Scratch point for Matrix.mapPoints, overwritten by every hit test and drawing step.
     */
    private float[] tempPoints = new float[2];

    // 控制线的线宽
    private float borderWidth;
    // 控制线的颜色
    private int borderColor;
    // 控制点图标
    private Drawable deleteIcon;
    private Drawable scaleIcon;
    private Drawable editIcon;

    /**
     * While true, drawOutlines outlines every child with non-zero control flags. clearPoster sets
     * it, and any press or setTargetView turns it off.
     */
    private boolean outlinesVisible = true;
    private int backgroundColor;
    /**
     * Poster being edited, as stored by setPoster; it is passed to every listener call and to
     * PosterViewFactory.
     */
    private PosterItem poster;
    /**
     * Poster size in poster units. While either value is zero, measuring, layout and drawing fall
     * back to plain FrameLayout behaviour.
     */
    private int posterWidth;
    private int posterHeight;
    /**
     * Kept free of duplicates by addListener and called in registration order.
     */
    private List<PosterLayoutListener> listeners = new ArrayList();

    private int touchSlop;
    /**
     * Press point, used to tell when movement passes touchSlop; scaleTarget and moveTarget also
     * overwrite it.
     */
    private float downX;
    private float downY;
    /**
     * Node anchor at press time. moveTarget adds the finger's travel since anchorX/anchorY to it.
     */
    private int startOffsetX;
    private int startOffsetY;
    /**
     * Reference touch point: the press point, reset to the first point past touchSlop so a drag
     * doesn't jump by the slop distance. scaleTarget measures its start distance from it.
     */
    private float anchorX;
    private float anchorY;
    /**
     * Set once movement passes touchSlop; while set, onTouchUp skips its tap actions.
     */
    private boolean dragStarted;

    /**
     * Ids of the two pinch fingers. Ids are stored rather than indices because indices shift when
     * other fingers go down or up.
     */
    private int pointerId1;
    private int pointerId2;
    /**
     * Finger positions when the pinch started or was re-based; pinchTarget compares the current
     * positions against them.
     */
    private float pointer1X;
    private float pointer1Y;
    private float pointer2X;
    private float pointer2Y;

    /**
     * View rotation and scale at the start of a handle drag or pinch. Each move recomputes from
     * these instead of adding deltas, so rounding does not accumulate.
     */
    private float startRotation;
    private float startScale;

    // 内容是否被修改
    private boolean contentChanged;
    // 是否跳过背景和内容的绘制
    private boolean backgroundHidden;
    /**
     * Gates all touch editing, and also getBackgroundNode, selectBackgroundNode and
     * refreshTextNodes; clearPoster clears it.
     */
    private boolean editable;
    // 是否锁定
    private boolean locked;
    // 是否只允许选择 stickerId 不为空的节点
    private boolean textOnly;

    // 本次按下是否已处理
    private boolean touchHandled;

    /**
     * ViewGroup calls this when checkLayoutParams rejects a child's params. The result keeps only
     * width and height, and its node is null.
     */
    @Override
    protected ViewGroup.LayoutParams generateLayoutParams(ViewGroup.LayoutParams layout) {
        return this.convertLayoutParams(layout);
    }

    /**
     * Reads the border width (default 1 px), the border colour and the three icon drawables from
     * the PosterLayout styleable, then recycles the TypedArray. Child and padding clipping are
     * turned off so outlines and handles can be drawn past each child's bounds and into the
     * padding around the poster.
     */
    public PosterLayout(Context context, AttributeSet attr, int defStyleAttr) {
        super(context, attr, defStyleAttr);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        TypedArray array = context.obtainStyledAttributes(attr, R.styleable.PosterLayout);
        // 控制线的线宽和颜色，以及控制点图标
        this.borderWidth = array.getDimension(R.styleable.PosterLayout_poster_border_width, 1.0f);
        this.borderColor = array.getColor(R.styleable.PosterLayout_poster_border_color, DEFAULT_BORDER_COLOR);
        this.deleteIcon = array.getDrawable(R.styleable.PosterLayout_poster_delete_icon);
        this.editIcon = array.getDrawable(R.styleable.PosterLayout_poster_edit_icon);
        this.scaleIcon = array.getDrawable(R.styleable.PosterLayout_poster_scale_icon);
        array.recycle();
        this.setFocusable(true);
        this.setFocusableInTouchMode(true);
        this.setClipToPadding(false);
        this.setClipChildren(false);
        this.paint.setAntiAlias(true);
        this.paint.setDither(true);
    }

    public PosterLayout(Context context) {
        this(context, (AttributeSet) null);
    }

    public PosterLayout(Context context, AttributeSet attr) {
        this(context, attr, 0);
    }

    /**
     * Writes scale and rotation to both the view and its node, so getPoster reports what is shown.
     * Listeners are then notified with the view's current child index. View scale and rotation
     * apply about the default centre pivot, the same centre that hit testing and drawing use.
     */
    private void transformView(View view, float scale, float rotation) {
        view.setScaleX(scale);
        view.setScaleY(scale);
        view.setRotation(rotation);
        PosterLayout.PosterLayoutParams params = (PosterLayout.PosterLayoutParams) view.getLayoutParams();
        params.node.layoutParams.scale = scale;
        params.node.layoutParams.rotation = rotation;
        for (PosterLayoutListener listener : listeners) {
            listener.onViewTransformed(view, this.poster, params.node, this.indexOfChild(view));
        }
    }

    /**
     * Scales this view so the poster fits the given space, then reports the measured size in
     * unscaled units: after scaling by scale, a size of width/scale by height/scale fills the
     * space. The limiting axis is found by cross-multiplying the two aspect ratios.
     */
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        if (this.posterWidth != 0 && this.posterHeight != 0) {
            int width = View.MeasureSpec.getSize(widthMeasureSpec);
            int height = View.MeasureSpec.getSize(heightMeasureSpec);
            float scale;
            // Example with HALF_HANDLE_SIZE at 60 px: a 1000 x 1000 space and a 500 x 800 poster
            // give 1000*800 > 1000*500, so height limits the fit and scale is (1000 - 60) / 800 =
            // 1.175. Both measured sides then become (int) (1000 / 1.175) = 851.
            if (width * this.posterHeight > height * this.posterWidth) {
                scale = ((float) height - HALF_HANDLE_SIZE) / (float) this.posterHeight;
            } else {
                scale = ((float) width - HALF_HANDLE_SIZE) / (float) this.posterWidth;
            }

            float currentScale = this.getScaleX();
            // Compares against the scale from the previous pass before setScaleX below overwrites
            // it, so the dash effect is rebuilt only on the first pass or when the scale changes.
            if (currentScale != scale || this.dashEffect == null) {
                float dash = DASH_LENGTH / scale;
                this.dashEffect = new DashPathEffect(new float[]{dash, dash}, 0.0F);
            }

            this.setScaleX(scale);
            this.setScaleY(scale);
            int measuredWidth = (int) ((float) width / scale);
            int measuredHeight = (int) ((float) height / scale);
            // Centres the poster with padding. Continuing the example, left padding is (851 - 500)
            // / 2 = 175 and right padding is 851 - 500 - 175 = 176, so an odd remainder goes to
            // the right and bottom.
            int paddingLeft = (int) ((float) (measuredWidth - this.posterWidth) / 2.0F);
            int paddingTop = (int) ((float) (measuredHeight - this.posterHeight) / 2.0F);
            this.setPadding(paddingLeft, paddingTop, measuredWidth - this.posterWidth - paddingLeft,
                    measuredHeight - this.posterHeight - paddingTop);
            int childCount = this.getChildCount();

            for (int i = 0; i < childCount; ++i) {
                View child = this.getChildAt(i);
                PosterNode node = ((PosterLayout.PosterLayoutParams) child.getLayoutParams()).node;
                int availableWidth = measuredWidth - node.layoutParams.marginH;
                int availableHeight = measuredHeight - node.layoutParams.marginV;
                // Integer.MIN_VALUE is MeasureSpec.AT_MOST, so each child may be at most the
                // layout size minus its node's margins, in poster units.
                int childWidthSpec = View.MeasureSpec.makeMeasureSpec(availableWidth, Integer.MIN_VALUE);
                int childHeightSpec = View.MeasureSpec.makeMeasureSpec(availableHeight, Integer.MIN_VALUE);
                this.measureChild(child, childWidthSpec, childHeightSpec);
                // Text nodes (types 1 and 4) are measured a second time, after
                // measureChildWithPadding has set their padding from the first measurement.
                if (node.type == 1 || node.type == 4) {
                    this.measureChildWithPadding(child, childWidthSpec, childHeightSpec);
                }
            }

            this.setMeasuredDimension(measuredWidth, measuredHeight);
        } else {
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        }

    }

    /**
     * Converts the child's content size to screen pixels using the layout's scale. When it falls
     * below MIN_CONTENT_SIZE, the shortfall is split into equal padding on both sides and
     * converted back to poster units. Wider content gets SMALL_PADDING horizontally; taller
     * content gets no vertical padding. Existing padding is subtracted first, so padding from an
     * earlier pass is not counted as content. Example with MIN_CONTENT_SIZE at 144 px and scale 2:
     * content 40 units wide is 80 px, so each side gets (144 - 80) / 2 / 2 = 16 units, and 72
     * units show as 144 px.
     */
    private void measureChildWithPadding(View childView, int widthSpec, int heightSpec) {
        float scale = this.getScaleX();
        float contentWidth = (float) (childView.getMeasuredWidth() - childView.getPaddingLeft() - childView.getPaddingRight()) * scale;
        int horizontal;
        if (contentWidth < (float) MIN_CONTENT_SIZE) {
            horizontal = (int) (((float) MIN_CONTENT_SIZE - contentWidth) / 2.0F / scale);
        } else {
            horizontal = SMALL_PADDING;
        }

        float contentHeight = (float) (childView.getMeasuredHeight() - childView.getPaddingTop() - childView.getPaddingBottom()) * scale;
        int vertical = 0;
        if (contentHeight < (float) MIN_CONTENT_SIZE) {
            vertical = (int) (((float) MIN_CONTENT_SIZE - contentHeight) / 2.0F / scale);
        }

        childView.setPadding(horizontal, vertical, horizontal, vertical);
        this.measureChild(childView, widthSpec, heightSpec);
    }

    /**
     * Places each child at the poster position given by PosterViewFactory.computeX/computeY. That
     * position is offset by this layout's padding, so poster coordinates start at the poster's
     * top-left corner.
     */
    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        if (this.posterWidth != 0 && this.posterHeight != 0) {
            int childCount = this.getChildCount();

            for (int index = 0; index < childCount; ++index) {
                View childView = this.getChildAt(index);
                PosterNode node = ((PosterLayoutParams) childView.getLayoutParams()).node;
                int childLeft = PosterViewFactory.computeX(node, childView.getMeasuredWidth());
                int childTop = PosterViewFactory.computeY(node, childView.getMeasuredHeight());
                int x = this.getPaddingLeft() + childLeft;
                int y = this.getPaddingTop() + childTop;
                // For text nodes, the x switch groups anchors 0/3/6 (shift left by the left
                // padding), 1/4/7 (no shift) and 2/5/8 (shift right by the right padding). The y
                // switch groups 0-2 (shift up), 3-5 (none) and 6-8 (shift down). Anchors outside
                // 0-8 reach default and are not shifted.
                if (node.type == 1 || node.type == 4) {
                    // 文字节点按锚点抵消补齐的内边距
                    switch (node.layoutParams.anchorPoint) {
                        case 0:
                        case 3:
                        case 6:
                            x -= childView.getPaddingLeft();
                            break;
                        case 1:
                        case 4:
                        case 7:
                        default:
                            break;
                        case 2:
                        case 5:
                        case 8:
                            x += childView.getPaddingRight();
                    }

                    switch (node.layoutParams.anchorPoint) {
                        case 0:
                        case 1:
                        case 2:
                            y -= childView.getPaddingTop();
                            break;
                        case 3:
                        case 4:
                        case 5:
                        default:
                            break;
                        case 6:
                        case 7:
                        case 8:
                            y += childView.getPaddingBottom();
                    }
                }

                childView.layout(x, y, x + childView.getMeasuredWidth(), y + childView.getMeasuredHeight());
            }

        } else {
            super.onLayout(changed, left, top, right, bottom);
        }
    }

    /**
     * Runs the same press, move and release handling as onTouchEvent while children still receive
     * the events. Once touchMode shows a handle press, drag or pinch (modes 3 to 7), it takes over
     * the gesture, and from then on events go to onTouchEvent. The press itself is never
     * intercepted, so a child can still receive it. touchHandled keeps onTouchEvent from
     * processing that same press again when no child consumes it.
     */
    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        if (this.editable) {

            boolean intercepted = false;
            int actMode = event.getActionMasked();
            switch (actMode) {
                case MotionEvent.ACTION_DOWN:
                    onTouchDown(event);
                    // 按下时不拦截
                    return false;
                case MotionEvent.ACTION_MOVE:
                    onTouchMove(event);
                    break;
                case MotionEvent.ACTION_UP:
                    onTouchUp();
                    break;
                case MotionEvent.ACTION_CANCEL:
                    touchHandled = false;
                    break;
                case MotionEvent.ACTION_POINTER_DOWN:
                    startPinch(event);
                    break;
                default:
                    break;
            }
            if (touchMode == 3 || touchMode == 6 || touchMode == 4 ||
                    touchMode == 5 || touchMode == 7) {
                // 控制点、拖动或双指操作时拦截事件，并清除子控件焦点
                intercepted = true;
                clearChildFocus();
            }
            return intercepted;
        } else {
            return super.onInterceptTouchEvent(event);
        }
    }

    /**
     * Clears focus from the direct child that holds or contains focus, if there is one.
     */
    private void clearChildFocus() {
        View focused = getFocusedChild();
        if (focused != null) focused.clearFocus();
    }

    /**
     * Asks the input method manager to hide the keyboard for this view's window; selectNode calls
     * it after moving focus to a new view.
     */
    private void hideSoftKeyboard() {
        InputMethodManager imm =
                (InputMethodManager) getContext()
                        .getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(getWindowToken(), 0);
    }

    /**
     * Always consumes events, so this layout keeps receiving a gesture once the press reaches it;
     * when not editable, the events are simply swallowed. ACTION_POINTER_UP, which re-bases the
     * pinch fingers, is handled only on this path.
     */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (editable) {
            int actMode = event.getActionMasked();
            switch (actMode) {
                case MotionEvent.ACTION_DOWN:
                    onTouchDown(event);
                    break;
                case MotionEvent.ACTION_MOVE:
                    onTouchMove(event);
                    break;
                case MotionEvent.ACTION_POINTER_DOWN:
                    startPinch(event);
                    break;
                case MotionEvent.ACTION_POINTER_UP:
                    updatePinchPointers(event);
                    break;
                case MotionEvent.ACTION_UP:
                    onTouchUp();
                    break;
                case MotionEvent.ACTION_CANCEL:
                    touchHandled = false;
                    break;
                default:
                    break;
            }
            return true;
        } else {
            return true;
        }
    }

    /**
     * Sets touchMode from the press: 3 for the delete handle, 4 for the scale handle, 6 for the
     * edit handle, 1 for a locked selection or a newly selected child, 2 when the pressed child is
     * already selected, and 0 on empty space. Later, onTouchMove turns 1 or 2 into 5 (drag), and
     * startPinch sets 7. Handles are checked before children, so a handle wins over any child
     * beneath it. targets aliases selectedViews, so the setTargetView calls made here and inside
     * the hit tests show through it.
     */
    private void onTouchDown(MotionEvent event) {
        // 本次按下已处理过，不再重复处理
        if (touchHandled) {
            return;
        }
        // 按下后不再显示全部边框
        outlinesVisible = false;
        // 复位拖动标识
        dragStarted = false;
        float touchX = anchorX = downX = event.getX();
        float touchY = anchorY = downY = event.getY();
        List<View> targets = selectedViews;
        // 优先检测选中控件的控制点
        if (hitTestDeleteIcon(touchX, touchY)) {
            touchMode = 3;
        } else if (hitTestScaleIcon(touchX, touchY)) {
            touchMode = 4;
            // hitTestScaleIcon has just narrowed the selection to the hit view, so element 0 is
            // that view.
            View view = targets.get(0);
            startScale = view.getScaleX();
            startRotation = view.getRotation();
            notifyViewPressed(view);
        } else if (hitTestEditIcon(touchX, touchY)) {
            touchMode = 6;
        } else if (!targets.isEmpty() && locked) {
            touchMode = 1;
            invalidate();
        } else {
            View view = findChildAt(touchX, touchY);
            // 如果按下的孩子不在已选中目标中，则重新选择目标。
            if (view == null) {
                clearChildFocus();
                setTargetView(null);
                touchMode = 0;
                invalidate();
            } else if (targets.contains(view)) {
                setTargetView(view);
                touchMode = 2;
            } else {
                clearChildFocus();
                // bringChildToFront moves the view only within its level band, so comparing
                // indices reports only a real reorder.
                int oldIndex = indexOfChild(view);
                bringChildToFront(view);
                int newIndex = indexOfChild(view);
                setTargetView(view);
                if (oldIndex != newIndex) {
                    // 层级发生变化，通知监听者
                    contentChanged = true;
                    PosterLayoutParams params = (PosterLayoutParams) view.getLayoutParams();
                    for (PosterLayoutListener listener : listeners) {
                        listener.onViewReordered(view, oldIndex, newIndex, poster, params.node);
                    }
                }
                touchMode = 1;
                invalidate();
            }
        }
        // The start offsets are read after the selection changes above, so a drag moves whichever
        // view this press selected.
        if (!targets.isEmpty()) {
            // 记录拖动起始位置
            View view = targets.get(0);
            PosterLayoutParams params = (PosterLayoutParams) view.getLayoutParams();
            startOffsetX = params.node.layoutParams.anchorX;
            startOffsetY = params.node.layoutParams.anchorY;
        }

        touchHandled = true;
    }

    /**
     * Records both finger ids and positions, plus the view's current scale and rotation, as the
     * baseline pinchTarget compares against. Nothing happens unless exactly two pointers are down
     * and a view is selected; a third finger is ignored.
     */
    private void startPinch(MotionEvent event) {
        // 删除、编辑、缩放控制点操作中不进入双指模式
        if (touchMode == 0 || touchMode == 3 || touchMode == 6 || touchMode == 4) {
            return;
        }
        if (event.getPointerCount() == 2 && !selectedViews.isEmpty()) {
            View view = selectedViews.get(0);
            pointerId1 = event.getPointerId(0);
            pointer1X = event.getX(0);
            pointer1Y = event.getY(0);
            pointerId2 = event.getPointerId(1);
            pointer2X = event.getX(1);
            pointer2Y = event.getY(1);
            startScale = view.getScaleX();
            startRotation = view.getRotation();
            touchMode = 7;
        }
    }

    /**
     * When one of the two tracked fingers lifts, another finger still down takes its place. The
     * baseline positions, scale and rotation are then captured again, so the view does not jump.
     * With only two fingers down, no replacement is found and nothing changes; pinchTarget then
     * stops at its pointer-count check once one finger remains.
     */
    private void updatePinchPointers(MotionEvent event) {
        if (touchMode == 7 && !selectedViews.isEmpty()) {
            int pointerCount = event.getPointerCount();
            int actionIndex = event.getActionIndex();
            int pointerId = event.getPointerId(actionIndex);
            View view = selectedViews.get(0);
            if (pointerId == pointerId1) {
                for (int i = 0; i < pointerCount; i++) {
                    if (i == actionIndex || event.getPointerId(i) == pointerId2) continue;
                    pointerId1 = event.getPointerId(i);
                    pointer1X = event.getX(i);
                    pointer1Y = event.getY(i);
                    int other = event.findPointerIndex(pointerId2);
                    pointer2X = event.getX(other);
                    pointer2Y = event.getY(other);
                    startScale = view.getScaleX();
                    startRotation = view.getRotation();
                    break;
                }
            } else if (pointerId == pointerId2) {
                for (int i = 0; i < pointerCount; i++) {
                    if (i == actionIndex || event.getPointerId(i) == pointerId1) continue;
                    pointerId2 = event.getPointerId(i);
                    pointer2X = event.getX(i);
                    pointer2Y = event.getY(i);
                    int other = event.findPointerIndex(pointerId1);
                    pointer1X = event.getX(other);
                    pointer1Y = event.getY(other);
                    startScale = view.getScaleX();
                    startRotation = view.getRotation();
                    break;
                }
            }
        }
    }

    /**
     * Modes other than 4, 5 and 7 do nothing until movement passes touchSlop in either axis.
     * Crossing it sets dragStarted, which also cancels a pending delete or edit tap, and re-bases
     * anchorX/anchorY on the current point. Example with slop 8: a press at x 100 that first
     * reports x 110 sets anchorX to 110, and a later move to 130 shifts the node by 20, not 30.
     */
    private void onTouchMove(MotionEvent event) {
        if (touchMode == 4) {
            clearChildFocus();
            scaleTarget(event);
        } else if (touchMode == 5) {
            clearChildFocus();
            moveTarget(event);
        } else if (touchMode == 7) {
            clearChildFocus();
            pinchTarget(event);
        } else if (!dragStarted) {
            float pointX = event.getX();
            float pointY = event.getY();
            float deltaX = pointX - downX;
            float deltaY = pointY - downY;
            if (Math.abs(deltaX) > (float) this.touchSlop || Math.abs(deltaY) > (float) this.touchSlop) {
                dragStarted = true;
                anchorX = pointX;
                anchorY = pointY;
                if (touchMode == 1 || touchMode == 2) {
                    touchMode = 5;
                }
            }
        }
    }

    /**
     * Acts only on taps, when dragStarted is false. Mode 2 turns the already-selected view off.
     * Mode 3 sends onViewDeleted and then removes the view; the removal also drops it from the
     * selection and sends onViewRemoved. Mode 6 reports the background state. touchMode itself is
     * left unchanged until the next press.
     */
    private void onTouchUp() {
        switch (touchMode) {
            case 2:
                if (!dragStarted) {
                    if (!selectedViews.isEmpty()) {
                        clearChildFocus();
                        setTargetView(null);
                        invalidate();
                    }
                }
                break;
            case 3:
                if (!dragStarted) {
                    if (!selectedViews.isEmpty()) {
                        View view = selectedViews.get(0);
                        notifyViewDeleted(view);
                        this.removeView(view);
                    }
                }
                break;
            case 6:
                if (!dragStarted && !selectedViews.isEmpty()) {
                    View view = selectedViews.get(0);
                    notifyBackgroundState(view);
                }
                break;
            default:
                break;
        }
        // 复位处理标识，允许处理下一次按下
        touchHandled = false;
    }

    /**
     * Called only from selectBackgroundNode.
     */
    private void notifyViewSelected(View view) {
        PosterLayout.PosterLayoutParams params = (PosterLayout.PosterLayoutParams) view.getLayoutParams();
        for (PosterLayoutListener listener : listeners) {
            listener.onViewSelected(view, this.poster, params.node, this.indexOfChild(view));
        }
    }

    /**
     * The flag is true when the view's node equals the result of getBackgroundNode, the first
     * type-0 node whose controlFlag is exactly 4.
     */
    private void notifyBackgroundState(View view) {
        PosterLayoutParams params = (PosterLayoutParams) view.getLayoutParams();
        boolean hidden = Objects.equals(params.node, this.getBackgroundNode());
        for (PosterLayoutListener listener : listeners) {
            listener.onBackgroundStateChanged(view, poster, params.node, this.indexOfChild(view), hidden);
        }
    }

    /**
     * Called before removeView, so listeners get onViewDeleted while the view is still a child,
     * followed by onViewRemoved.
     */
    private void notifyViewDeleted(View view) {
        PosterLayout.PosterLayoutParams params = (PosterLayout.PosterLayoutParams) view.getLayoutParams();
        for (PosterLayoutListener listener : listeners) {
            listener.onViewDeleted(view, this.poster, params.node);
        }
    }

    /**
     * Sent only when a press lands on the scale handle.
     */
    private void notifyViewPressed(View view) {
        PosterLayout.PosterLayoutParams params = (PosterLayout.PosterLayoutParams) view.getLayoutParams();
        for (PosterLayoutListener listener : listeners) {
            listener.onViewPressed(view, this.poster, params.node);
        }
    }

    /**
     * Uses the view's layout centre as the pivot. Scale is startScale times the ratio of the
     * finger's current distance from the centre to the anchor's distance, so pulling the handle
     * from 50 to 100 units away doubles the size. The angle between the two rays comes from
     * AngleUtils and is subtracted from startRotation. Java's % keeps the sign, so the result lies
     * strictly between -360 and 360; for example, 10 - 380 gives -10.
     */
    private void scaleTarget(MotionEvent event) {
        if (!this.selectedViews.isEmpty()) {
            View view = this.selectedViews.get(0);
            this.contentChanged = true;
            float centerX = ((float) view.getLeft() + (float) view.getRight()) / 2.0F;
            float centerY = ((float) view.getTop() + (float) view.getBottom()) / 2.0F;
            float x = event.getX();
            float y = event.getY();
            // 按当前触点与起始触点到中心的距离比例缩放
            float scale = this.startScale * (float) (Math.sqrt(Math.pow(x - centerX, 2.0D) + Math.pow(y - centerY, 2.0D))
                    / Math.sqrt(Math.pow(this.anchorX - centerX, 2.0D) + Math.pow(this.anchorY - centerY, 2.0D)));
            float angle = (float) AngleUtils.calculateAngleDelta(centerX, centerY, this.anchorX, this.anchorY, centerX, centerY, x, y);
            this.transformView(view, scale, (this.startRotation - angle) % 360.0F);
            this.invalidate();
            this.downX = x;
            this.downY = y;
        }
    }

    /**
     * Acts only on views whose control flags include bit 1. The new anchor is the anchor at press
     * time plus the finger's travel since anchorX/anchorY, truncated toward zero by the int cast.
     * requestLayout lets onLayout place the view from the updated node, and listeners hear
     * onViewTransformed on every move.
     */
    private void moveTarget(MotionEvent event) {
        if (!this.selectedViews.isEmpty()) {
            View view = this.selectedViews.get(0);
            int flags = this.getViewFlags(view);
            if ((flags & 1) != 0) {
                this.contentChanged = true;
                float x = event.getX();
                float y = event.getY();
                PosterLayout.PosterLayoutParams params = (PosterLayout.PosterLayoutParams) view.getLayoutParams();
                com.dalrario.kwik.poster.model.PosterLayoutParams nodeLayout = params.node.layoutParams;
                nodeLayout.anchorX = (int) ((float) this.startOffsetX + x - this.anchorX);
                nodeLayout.anchorY = (int) ((float) this.startOffsetY + y - this.anchorY);
                this.downX = x;
                this.downY = y;
                this.requestLayout();
                for (PosterLayoutListener listener : listeners) {
                    listener.onViewTransformed(view, this.poster, params.node, this.indexOfChild(view));
                }
            }
        }
    }

    /**
     * Acts only on views whose flags include bit 8, the same bit the scale handle needs. Both
     * tracked fingers are looked up by id, and the move is ignored if either is missing. Scale
     * follows the ratio of finger spacing: startScale 1.2 with spacing grown from 200 to 300 gives
     * 1.8. The angle change of the line between the fingers is subtracted from startRotation, as
     * in scaleTarget.
     */
    private void pinchTarget(MotionEvent event) {
        if (!this.selectedViews.isEmpty()) {
            View view = this.selectedViews.get(0);
            int flags = this.getViewFlags(view);
            if ((flags & 8) != 0) {
                int pointerCount = event.getPointerCount();
                if (pointerCount < 2) {
                    return;
                }

                float x1 = 0.0F;
                float y1 = 0.0F;
                float x2 = 0.0F;
                float y2 = 0.0F;
                int found = 0;

                for (int i = 0; i < pointerCount; ++i) {
                    int pointerId = event.getPointerId(i);
                    if (pointerId == this.pointerId1) {
                        x1 = event.getX(i);
                        y1 = event.getY(i);
                        ++found;
                    } else if (pointerId == this.pointerId2) {
                        x2 = event.getX(i);
                        y2 = event.getY(i);
                        ++found;
                    }
                }

                if (found != 2) {
                    return;
                }

                this.contentChanged = true;
                double initialScale = this.startScale;
                double distance = Math.sqrt(Math.pow(x1 - x2, 2.0D) + Math.pow(y1 - y2, 2.0D));
                float scale = (float) (initialScale * distance
                        / Math.sqrt(Math.pow(this.pointer1X - this.pointer2X, 2.0D) + Math.pow(this.pointer1Y - this.pointer2Y, 2.0D)));
                float angle = (float) AngleUtils.calculateAngleDelta(this.pointer1X, this.pointer1Y, this.pointer2X, this.pointer2Y, x1, y1, x2, y2);
                this.transformView(view, scale, (this.startRotation - angle) % 360.0F);
                this.invalidate();
            }
        }
    }

    /**
     * Searches from the last child, which is drawn on top, and returns the first hit. With
     * textOnly set, only nodes with a non-empty stickerId qualify, and views with control flags 0
     * are never hit. The touch point is mapped back through the child's scale and rotation about
     * its layout centre and tested against the unscaled bounds. Uniform scale and rotation about
     * one pivot commute, so their order does not matter. Example: with a child scaled by 2, a
     * touch 80 units right of centre maps to 40 and hits if the half-width is at least 40.
     */
    private View findChildAt(float x, float y) {
        int childCount = this.getChildCount();

        for (int i = childCount - 1; i >= 0; --i) {
            View child = this.getChildAt(i);
            if (!textOnly || !TextUtils.isEmpty(((PosterLayout.PosterLayoutParams) child.getLayoutParams()).node.stickerId)) {
                int flags = this.getViewFlags(child);
                if (flags != 0) {
                    float scale = child.getScaleX();
                    float angle = child.getRotation();
                    float left = (float) child.getLeft();
                    float top = (float) child.getTop();
                    float right = (float) child.getRight();
                    float bottom = (float) child.getBottom();
                    float centerX = (left + right) / 2.0F;
                    float centerY = (top + bottom) / 2.0F;
                    // 将触点反向变换到子控件未缩放旋转时的坐标
                    this.tempPoints[0] = x;
                    this.tempPoints[1] = y;
                    Matrix matrix = this.createTransformMatrix(1.0F / scale, -angle, centerX, centerY);
                    matrix.mapPoints(this.tempPoints);
                    if (this.tempPoints[0] >= left && this.tempPoints[0] <= right && this.tempPoints[1] >= top && this.tempPoints[1] <= bottom) {
                        return child;
                    }
                }
            }
        }

        return null;
    }

    // 是否点中删除控制点（左上角）
    private boolean hitTestDeleteIcon(float x, float y) {
        // Maps the view's top-left corner forward through its scale and rotation. The touch must
        // fall in a square of side HANDLE_SIZE divided by the layout's scale around that corner,
        // which is HANDLE_SIZE on screen and twice the side of the drawn icon. Only views with
        // flag bit 2 are tested, and a hit narrows the selection to that view.
        List<View> views = this.selectedViews;

        for (int i = views.size() - 1; i >= 0; --i) {
            View view = views.get(i);
            int flags = this.getViewFlags(view);
            if ((flags & 2) != 0) {
                float scale = this.getScaleX();
                float viewScale = view.getScaleX();
                float angle = view.getRotation();
                float left = (float) view.getLeft();
                float top = (float) view.getTop();
                float right = (float) view.getRight();
                float bottom = (float) view.getBottom();
                float centerX = (left + right) / 2.0F;
                float centerY = (top + bottom) / 2.0F;
                this.tempPoints[0] = left;
                this.tempPoints[1] = top;
                Matrix matrix = this.createTransformMatrix(viewScale, angle, centerX, centerY);
                matrix.mapPoints(this.tempPoints);
                float minX = this.tempPoints[0] - HANDLE_SIZE / scale / 2.0F;
                float maxX = this.tempPoints[0] + HANDLE_SIZE / scale / 2.0F;
                float minY = this.tempPoints[1] - HANDLE_SIZE / scale / 2.0F;
                float maxY = this.tempPoints[1] + HANDLE_SIZE / scale / 2.0F;
                if (x >= minX && x <= maxX && y >= minY && y <= maxY) {
                    this.setTargetView(view);
                    return true;
                }
            }
        }

        return false;
    }

    // 是否点中缩放控制点（右下角）
    private boolean hitTestScaleIcon(float x, float y) {
        // Same test as hitTestDeleteIcon, applied at the bottom-right corner of views with flag
        // bit 8.
        List<View> views = this.selectedViews;

        for (int i = views.size() - 1; i >= 0; --i) {
            View view = views.get(i);
            int flags = this.getViewFlags(view);
            if ((flags & 8) != 0) {
                float scale = this.getScaleX();
                float viewScale = view.getScaleX();
                float angle = view.getRotation();
                float left = (float) view.getLeft();
                float top = (float) view.getTop();
                float right = (float) view.getRight();
                float bottom = (float) view.getBottom();
                float centerX = (left + right) / 2.0F;
                float centerY = (top + bottom) / 2.0F;
                this.tempPoints[0] = right;
                this.tempPoints[1] = bottom;
                Matrix matrix = this.createTransformMatrix(viewScale, angle, centerX, centerY);
                matrix.mapPoints(this.tempPoints);
                float minX = this.tempPoints[0] - HANDLE_SIZE / scale / 2.0F;
                float maxX = this.tempPoints[0] + HANDLE_SIZE / scale / 2.0F;
                float minY = this.tempPoints[1] - HANDLE_SIZE / scale / 2.0F;
                float maxY = this.tempPoints[1] + HANDLE_SIZE / scale / 2.0F;
                if (x >= minX && x <= maxX && y >= minY && y <= maxY) {
                    this.setTargetView(view);
                    return true;
                }
            }
        }

        return false;
    }

    // 是否点中编辑控制点（右上角），锁定时不可用
    private boolean hitTestEditIcon(float x, float y) {
        // Same test at the top-right corner for flag bit 4. It always returns false while locked,
        // matching drawViewIcons, which hides this icon when locked.
        List<View> views = this.selectedViews;
        if (this.locked) {
            return false;
        } else {
            for (int i = views.size() - 1; i >= 0; --i) {
                View view = views.get(i);
                int flags = this.getViewFlags(view);
                if ((flags & 4) != 0) {
                    float scale = this.getScaleX();
                    float viewScale = view.getScaleX();
                    float angle = view.getRotation();
                    float left = (float) view.getLeft();
                    float top = (float) view.getTop();
                    float right = (float) view.getRight();
                    float bottom = (float) view.getBottom();
                    float centerX = (left + right) / 2.0F;
                    float centerY = (top + bottom) / 2.0F;
                    this.tempPoints[0] = right;
                    this.tempPoints[1] = top;
                    Matrix matrix = this.createTransformMatrix(viewScale, angle, centerX, centerY);
                    matrix.mapPoints(this.tempPoints);
                    float minX = this.tempPoints[0] - HANDLE_SIZE / scale / 2.0F;
                    float maxX = this.tempPoints[0] + HANDLE_SIZE / scale / 2.0F;
                    float minY = this.tempPoints[1] - HANDLE_SIZE / scale / 2.0F;
                    float maxY = this.tempPoints[1] + HANDLE_SIZE / scale / 2.0F;
                    if (x >= minX && x <= maxX && y >= minY && y <= maxY) {
                        this.setTargetView(view);
                        return true;
                    }
                }
            }

            return false;
        }
    }


    /**
     * Fills and clips to the poster rectangle inside the padding before drawing children, so
     * children are cut off at the poster edge. Outlines and icons are drawn after the clip is
     * restored, so handles can extend into the padding. While backgroundHidden is set, only
     * outlines and icons are drawn.
     */
    @Override
    protected void dispatchDraw(Canvas canvas) {
        if (this.posterWidth != 0 && this.posterHeight != 0) {
            int left = this.getPaddingLeft();
            int top = this.getPaddingTop();
            int right = left + this.posterWidth;
            int bottom = top + this.posterHeight;
            if (!this.backgroundHidden) {
                int saveCount;
                saveCount = canvas.save();
                canvas.clipRect(left, top, right, bottom);
                this.paint.setStyle(Paint.Style.FILL);
                this.paint.setColor(this.backgroundColor);
                canvas.drawRect((float) left, (float) top, (float) right, (float) bottom, this.paint);
                super.dispatchDraw(canvas);
                canvas.restoreToCount(saveCount);
            }

            this.drawOutlines(canvas);
            for (View view : this.selectedViews) {
                this.drawViewIcons(canvas, view);
            }

        } else {
            super.dispatchDraw(canvas);
        }

    }

    /**
     * Outlines every child with non-zero flags while outlinesVisible is set. guideFocus nodes are
     * skipped because setPoster selects them and drawViewIcons outlines them instead.
     */
    private void drawOutlines(Canvas canvas) {
        if (!this.outlinesVisible) {
            return;
        } else {
            int childCount = this.getChildCount();

            for (int i = 0; i < childCount; ++i) {
                View child = this.getChildAt(i);
                PosterLayout.PosterLayoutParams params = (PosterLayout.PosterLayoutParams) child.getLayoutParams();
                if (this.getViewFlags(child) != 0 && !params.node.layoutParams.guideFocus) {
                    this.drawViewOutline(child, canvas);
                }
            }

        }
    }

    /**
     * Draws the outline, then one icon per flag bit: delete at the top-left (bit 2), edit at the
     * top-right (bit 4, hidden when locked) and scale at the bottom-right (bit 8). Each icon is
     * centred on its corner after the view's scale and rotation. halfSize is divided by the
     * layout's scale, so each icon shows HALF_HANDLE_SIZE wide on screen whatever the fit scale.
     */
    private void drawViewIcons(Canvas canvas, View view) {
        if (view != null) {
            this.drawViewOutline(view, canvas);
            float parentScale = this.getScaleX();
            float rotation = view.getRotation();
            float viewScale = view.getScaleX();
            float left = (float) view.getLeft();
            float top = (float) view.getTop();
            float right = (float) view.getRight();
            float bottom = (float) view.getBottom();
            float centerX = (left + right) / 2.0F;
            float centerY = (top + bottom) / 2.0F;
            int flags = this.getViewFlags(view);
            if (this.deleteIcon != null && (flags & 2) != 0) {
                int halfSize = (int) (HALF_HANDLE_SIZE / parentScale / 2.0F);
                this.tempPoints[0] = left;
                this.tempPoints[1] = top;
                Matrix matrix = this.createTransformMatrix(viewScale, rotation, centerX, centerY);
                matrix.mapPoints(this.tempPoints);
                this.deleteIcon.setBounds((int) (this.tempPoints[0] - (float) halfSize), (int) (this.tempPoints[1] - (float) halfSize), (int) (this.tempPoints[0] + (float) halfSize), (int) (this.tempPoints[1] + (float) halfSize));
                this.deleteIcon.draw(canvas);
            }

            if (this.editIcon != null && (flags & 4) != 0 && !this.locked) {
                int halfSize = (int) (HALF_HANDLE_SIZE / parentScale / 2.0F);
                this.tempPoints[0] = right;
                this.tempPoints[1] = top;
                Matrix matrix = this.createTransformMatrix(viewScale, rotation, centerX, centerY);
                matrix.mapPoints(this.tempPoints);
                this.editIcon.setBounds((int) (this.tempPoints[0] - (float) halfSize), (int) (this.tempPoints[1] - (float) halfSize), (int) (this.tempPoints[0] + (float) halfSize), (int) (this.tempPoints[1] + (float) halfSize));
                this.editIcon.draw(canvas);
            }

            if (this.scaleIcon != null && (flags & 8) != 0) {
                int halfSize = (int) (HALF_HANDLE_SIZE / parentScale / 2.0F);
                this.tempPoints[0] = right;
                this.tempPoints[1] = bottom;
                Matrix matrix = this.createTransformMatrix(viewScale, rotation, centerX, centerY);
                matrix.mapPoints(this.tempPoints);
                this.scaleIcon.setBounds((int) (this.tempPoints[0] - (float) halfSize), (int) (this.tempPoints[1] - (float) halfSize), (int) (this.tempPoints[0] + (float) halfSize), (int) (this.tempPoints[1] + (float) halfSize));
                this.scaleIcon.draw(canvas);
            }
        }
    }

    /**
     * Puts scale then rotation about (x, y) into the shared matrix, the same transform View
     * applies about its default centre pivot. Callers must map their points before the next call
     * overwrites the matrix.
     */
    private Matrix createTransformMatrix(float scale, float angle, float x, float y) {
        this.matrix.reset();
        this.matrix.setScale(scale, scale, x, y);
        this.matrix.postRotate(angle, x, y);
        return this.matrix;
    }

    /**
     * Maps the four corners in clockwise order into a closed path. The stroke width is divided by
     * the layout's scale so the line shows borderWidth wide on screen. The path effect is cleared
     * afterwards because the same paint is used for the background fill.
     */
    private void drawViewOutline(View view, Canvas canvas) {
        float left = (float) view.getLeft();
        float top = (float) view.getTop();
        float right = (float) view.getRight();
        float bottom = (float) view.getBottom();
        float scale = view.getScaleX();
        float rotation = view.getRotation();
        float centerX = (left + right) / 2.0F;
        float centerY = (top + bottom) / 2.0F;
        Matrix transform = this.createTransformMatrix(scale, rotation, centerX, centerY);
        this.tempPoints[0] = left;
        this.tempPoints[1] = top;
        transform.mapPoints(this.tempPoints);
        this.outlinePath.reset();
        this.outlinePath.moveTo(this.tempPoints[0], this.tempPoints[1]);
        this.tempPoints[0] = right;
        this.tempPoints[1] = top;
        transform.mapPoints(this.tempPoints);
        this.outlinePath.lineTo(this.tempPoints[0], this.tempPoints[1]);
        this.tempPoints[0] = right;
        this.tempPoints[1] = bottom;
        transform.mapPoints(this.tempPoints);
        this.outlinePath.lineTo(this.tempPoints[0], this.tempPoints[1]);
        this.tempPoints[0] = left;
        this.tempPoints[1] = bottom;
        transform.mapPoints(this.tempPoints);
        this.outlinePath.lineTo(this.tempPoints[0], this.tempPoints[1]);
        this.outlinePath.close();
        float parentScale = this.getScaleX();
        this.paint.setColor(this.borderColor);
        this.paint.setStrokeWidth(this.borderWidth / parentScale);
        this.paint.setStyle(Paint.Style.STROKE);
        this.paint.setPathEffect(this.dashEffect);
        canvas.drawPath(this.outlinePath, this.paint);
        this.paint.setPathEffect(null);
    }

    /**
     * Order matters here. The selection is emptied before removeAllViews, and contentChanged is
     * reset only after it, because each removal fires onViewRemoved, which notifies listeners and
     * sets contentChanged. The poster size is kept, so measuring keeps the old fit until setPoster
     * sets a new size.
     */
    public void clearPoster() {
        this.selectedViews.clear();
        this.outlinesVisible = true;
        this.poster = null;
        this.setPosterBackgroundColor(0);
        this.removeAllViews();
        this.contentChanged = false;
        this.backgroundHidden = false;
        this.editable = false;
        this.invalidate();
    }

    /**
     * Requests layout only when the size changes; onMeasure then recomputes the scale and padding.
     */
    public void setPosterSize(int width, int height) {
        if (this.posterWidth != width || this.posterHeight != height) {
            this.posterWidth = width;
            this.posterHeight = height;
            this.requestLayout();
        }

    }

    public void setPosterBackgroundColor(int color) {
        if (this.backgroundColor != color) {
            this.backgroundColor = color;
            this.invalidate();
        }

    }

    /**
     * Keeps children ordered by node level. A negative index, or one at or past upperBound, places
     * the view after the last child of equal or lower level, and any other index is offset by
     * lowerIndex and capped at upperBound. Example: levels [0, 0, 1, 1, 2] and a new level-1 view
     * give lowerIndex 2 and upperBound 4. addView(view) lands at 4, and a requested index 1
     * becomes 3.
     */
    @Override
    public void addView(View view, int index, ViewGroup.LayoutParams params) {
        // 按节点层级调整插入位置
        int layer = this.getViewLayer(view);
        int childCount = this.getChildCount();
        int lowerIndex = 0;

        // Both scans rely on the children already being sorted by level, which this method
        // maintains. lowerIndex ends just past the leading children of lower level, and upperBound
        // at the first of the trailing children of higher level.
        for (int i = 0; i < childCount; ++i) {
            int childLayer = this.getViewLayer(this.getChildAt(i));
            if (childLayer >= layer) {
                break;
            }

            lowerIndex = i + 1;
        }

        int upperBound = childCount;
        for (int i = childCount - 1; i >= 0; --i) {
            int childLayer = this.getViewLayer(this.getChildAt(i));
            if (childLayer <= layer) {
                break;
            }

            upperBound = i;
        }

        if (index < 0 || index >= upperBound) {
            index = upperBound;
        } else {
            index = Math.min(index + lowerIndex, upperBound);
        }
        super.addView(view, index, params);
    }

    /**
     * Fires for every insertion, including the remove-and-add in bringChildToFront, so a reorder
     * also reaches listeners as onViewRemoved followed by onViewAdded.
     */
    @Override
    public void onViewAdded(View view) {
        super.onViewAdded(view);
        PosterLayout.PosterLayoutParams params = (PosterLayout.PosterLayoutParams) view.getLayoutParams();
        for (PosterLayoutListener listener : listeners) {
            listener.onViewAdded(view, this.poster, params.node, this.indexOfChild(view));
        }

        this.contentChanged = true;
    }

    /**
     * Drops the view from selectedViews before listeners are told, so the selection never holds a
     * detached view.
     */
    @Override
    public void onViewRemoved(View view) {
        super.onViewRemoved(view);
        if (this.selectedViews.contains(view)) {
            this.selectedViews.remove(view);
        }

        PosterLayout.PosterLayoutParams params = (PosterLayout.PosterLayoutParams) view.getLayoutParams();
        for (PosterLayoutListener listener : listeners) {
            listener.onViewRemoved(view, params.node);
        }

        this.contentChanged = true;
    }

    /**
     * Moves the view only if the next child has the same level, then re-adds it so addView puts it
     * last in its level band; it never crosses into a higher level. Example: with levels [0, 1, 1,
     * 1, 2] and the view at index 1, it ends at index 3. removeView drops it from the selection,
     * so a selected view is selected again afterwards, as the only selection.
     */
    @Override
    public void bringChildToFront(View view) {
        int index = this.indexOfChild(view);
        if (index < this.getChildCount() - 1) {
            int layer = this.getViewLayer(view);
            int nextLayer = this.getViewLayer(this.getChildAt(index + 1));
            if (layer == nextLayer) {
                boolean selected = this.selectedViews.contains(view);
                this.removeView(view);
                this.addView(view);
                if (selected) {
                    this.setTargetView(view);
                }
            }

        }
    }

    /**
     * Children without PosterLayoutParams count as level 0.
     */
    private int getViewLayer(View view) {
        ViewGroup.LayoutParams params = view.getLayoutParams();
        return params instanceof PosterLayout.PosterLayoutParams ? ((PosterLayout.PosterLayoutParams) params).node.layoutParams.level : 0;
    }

    /**
     * 15 sets all four bits tested elsewhere (1 move, 2 delete, 4 edit, 8 scale and pinch), so a
     * child without PosterLayoutParams gets every control.
     */
    private int getViewFlags(View view) {
        ViewGroup.LayoutParams params = view.getLayoutParams();
        return params instanceof PosterLayout.PosterLayoutParams ? ((PosterLayout.PosterLayoutParams) params).node.layoutParams.controlFlag : 15;
    }

    /**
     * Rejects any params not of this class, so ViewGroup converts them through
     * generateLayoutParams(ViewGroup.LayoutParams).
     */
    @Override
    protected boolean checkLayoutParams(ViewGroup.LayoutParams params) {
        return params instanceof PosterLayout.PosterLayoutParams && super.checkLayoutParams(params);
    }

    /**
     * Copies width and height only; margins, gravity and node are not carried over.
     */
    protected PosterLayout.PosterLayoutParams convertLayoutParams(ViewGroup.LayoutParams params) {
        return new PosterLayout.PosterLayoutParams(params.width, params.height);
    }

    /**
     * Used for children inflated from XML attributes.
     */
    @Override
    public PosterLayout.PosterLayoutParams generateLayoutParams(AttributeSet attrs) {
        return new PosterLayout.PosterLayoutParams(this.getContext(), attrs);
    }

    @Override
    protected PosterLayout.PosterLayoutParams generateDefaultLayoutParams() {
        return new PosterLayout.PosterLayoutParams(PosterLayoutParams.MATCH_PARENT, PosterLayoutParams.MATCH_PARENT);
    }

    /**
     * Counts children whose node type is 3.
     */
    public int getGifNodeCount() {
        int childCount = this.getChildCount();
        int count = 0;

        for (int i = 0; i < childCount; ++i) {
            PosterLayout.PosterLayoutParams params = (PosterLayout.PosterLayoutParams) this.getChildAt(i).getLayoutParams();
            if (params.node.type == 3) {
                ++count;
            }
        }

        return count;
    }

    /**
     * Replaces the whole selection with at most one view and hides the all-children outlines;
     * passing null just clears the selection.
     */
    public void setTargetView(View view) {
        this.outlinesVisible = false;
        this.selectedViews.clear();
        if (view != null) {
            this.selectedViews.add(view);
        }

        this.invalidate();
    }

    public void setTargetDeleteIcon(Drawable drawable) {
        this.deleteIcon = drawable;
        this.invalidate();
    }

    public void setTargetEditIcon(Drawable drawable) {
        this.editIcon = drawable;
        this.invalidate();
    }

    public void setTargetScaleIcon(Drawable drawable) {
        this.scaleIcon = drawable;
        this.invalidate();
    }

    /**
     * Stores the flag and sets each currently selected view's enabled state to the same value;
     * views selected later are not touched. While locked, presses keep the current selection, and
     * the edit handle neither draws nor responds.
     */
    public void setLocked(boolean locked) {
        this.locked = locked;
        for (View view : this.selectedViews) {
            view.setEnabled(locked);
        }

    }

    /**
     * Limits which children findChildAt can pick; the current selection is unchanged.
     */
    public void setTextOnly(boolean textOnly) {
        this.textOnly = textOnly;
    }

    /**
     * Refills the poster's node list from the children in their current order, so z-order changes
     * and edits made through each child's node are included. Nodes with no view, such as unknown
     * types skipped by setPoster, are dropped. The layout's own poster object is returned, not a
     * copy.
     */
    public PosterItem getPoster() {
        if (this.poster != null && this.poster.layoutInfo != null) {
            List<PosterNode> nodes = this.poster.layoutInfo.nodes;
            if (!CollectionUtils.isEmpty(nodes)) {
                nodes.clear();
            }

            int childCount = this.getChildCount();

            for (int i = 0; i < childCount; ++i) {
                PosterLayout.PosterLayoutParams params = (PosterLayout.PosterLayoutParams) this.getChildAt(i).getLayoutParams();
                nodes.add(params.node);
            }
        }

        return this.poster;
    }

    /**
     * Works on item.deepCopy(), so edits go to the stored poster, not to item. Views are created
     * in node order, but addView sorts them by level, so the child order can differ from the list.
     * Type-4 nodes with empty text get text from PosterTextRotator first, and nodes of unhandled
     * types are skipped. contentChanged is cleared last because every addView set it.
     */
    public void setPoster(PosterItem item) {
        this.clearPoster();
        if (item != null && item.layoutInfo != null) {
            this.poster = item.deepCopy();
            PosterLayoutInfo layoutInfo = this.poster.layoutInfo;
            this.setPosterSize(layoutInfo.width, layoutInfo.height);
            this.setPosterBackgroundColor(layoutInfo.backgroundColor);
            List<PosterNode> nodes = layoutInfo.nodes;
            if (CollectionUtils.isEmpty(nodes)) {
                return;
            }

            for (PosterNode node : nodes) {
                View view = null;
                switch (node.type) {
                    case 0:
                    case 3:
                        view = this.createImageView(node);
                        break;
                    case 1:
                    case 4:
                        if (node.type == 4 && TextUtils.isEmpty(node.text)) {
                            node.text = PosterTextRotator.nextText(this.poster.id, node);
                        }

                        view = this.createTextView(node);
                        break;
                    case 2:
                        view = this.createNodeView(node);
                        break;
                    default:
                        break;
                }
                // guideFocus views are added without setTargetView, so several can start selected,
                // and outlinesVisible stays true from clearPoster.
                if (node.layoutParams.guideFocus && view != null) {
                    this.selectedViews.add(view);
                }
            }

            this.contentChanged = false;
        }
    }

    /**
     * Creates and adds a new view for the node instead of finding an existing one, and does so
     * only for types 0, 3 and 1; any other type does nothing. The new view becomes the only
     * selection and takes focus, then the keyboard is hidden.
     */
    public void selectNode(PosterNode node) {
        View view = null;
        switch (node.type) {
            case 0:
            case 3:
                view = this.createImageView(node);
                break;
            case 1:
                view = this.createTextView(node);
        }

        if (view != null) {
            this.setTargetView(view);
            view.requestFocus();
            this.hideSoftKeyboard();
        }
    }

    /**
     * Rebinds the first child whose node equals node through PosterViewFactory.bindView and sends
     * onViewTransformed with that child's index. contentChanged is set even when no child matches.
     */
    public void refreshNode(PosterNode node) {
        int childCount = this.getChildCount();

        for (int i = 0; i < childCount; ++i) {
            View child = this.getChildAt(i);
            PosterLayout.PosterLayoutParams params = (PosterLayout.PosterLayoutParams) child.getLayoutParams();
            if (Objects.equals(params.node, node)) {
                PosterViewFactory.bindView(child, this.poster, node);
                for (PosterLayoutListener listener : listeners) {
                    listener.onViewTransformed(child, this.poster, node, i);
                }
                break;
            }
        }

        this.contentChanged = true;
    }

    /**
     * Removes only the first matching child; onViewRemoved then updates the selection and notifies
     * listeners.
     */
    public void removeNode(PosterNode node) {
        int childCount = this.getChildCount();

        for (int i = 0; i < childCount; ++i) {
            View child = this.getChildAt(i);
            PosterLayout.PosterLayoutParams params = (PosterLayout.PosterLayoutParams) child.getLayoutParams();
            if (Objects.equals(params.node, node)) {
                this.removeView(child);
                break;
            }
        }

    }

    /**
     * The factory must return a KwaiImageView for these node types, or the cast throws.
     */
    private View createImageView(PosterNode node) {
        KwaiImageView view = (KwaiImageView) PosterViewFactory.createView(this.poster, node);
        this.addView(view);
        return view;
    }

    private View createNodeView(PosterNode node) {
        View view = PosterViewFactory.createView(this.poster, node);
        this.addView(view);
        return view;
    }

    /**
     * Any later edit to the view's text marks the content as changed.
     */
    private TextView createTextView(PosterNode node) {
        TextView view = (TextView) PosterViewFactory.createView(this.poster, node);
        view.addTextChangedListener(new TextWatcher() {
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            public void afterTextChanged(Editable editable) {
                PosterLayout.this.contentChanged = true;
            }
        });
        this.addView(view);
        return view;
    }

    /**
     * Gives every type 4 node its next text and selects all of their views together, creating a
     * view where none exists. Only views that already existed report onViewTransformed, because
     * new ones have already reported onViewAdded.
     */
    public void refreshTextNodes() {
        if (this.poster != null && this.poster.layoutInfo != null && this.editable) {
            List<PosterNode> nodes = this.poster.layoutInfo.nodes;
            if (CollectionUtils.isEmpty(nodes)) {
                return;
            }
            // Clearing first means only the type-4 views end up selected.
            this.setTargetView(null);

            for (PosterNode node : nodes) {
                if (node.type == 4) {
                    View view = this.findViewForNode(node);
                    boolean hasView = true;
                    if (view == null) {
                        view = this.createTextView(node);
                        hasView = false;
                    }

                    TextView textView = (TextView) view;
                    // Each call takes the next text from PosterTextRotator, including for a view
                    // created just above, whose node may already have received text in setPoster.
                    textView.setText(PosterTextRotator.nextText(this.poster.id, node));
                    if (hasView) {
                        for (PosterLayoutListener listener : listeners) {
                            listener.onViewTransformed(view, poster, node, indexOfChild(view));
                        }
                    }

                    selectedViews.add(view);
                    contentChanged = true;
                }
            }
        }
    }

    /**
     * The selection is cleared before the lookups, so it ends up empty when no background node or
     * view is found. Otherwise that view alone is selected and onViewSelected is sent.
     */
    public void selectBackgroundNode() {
        if (this.poster != null && this.poster.layoutInfo != null && this.editable) {
            List<PosterNode> nodes = this.poster.layoutInfo.nodes;
            if (CollectionUtils.isEmpty(nodes)) {
                return;
            }
            this.setTargetView(null);
            PosterNode node = this.getBackgroundNode();
            if (node == null) {
                return;
            }

            View view = this.findViewForNode(node);
            if (view == null) {
                return;
            }
            this.selectedViews.add(view);
            this.notifyViewSelected(view);
            this.contentChanged = true;
        }
    }

    /**
     * Returns the first type-0 node whose controlFlag is exactly 4, or null when the layout is not
     * editable or no node matches.
     */
    public PosterNode getBackgroundNode() {
        if (poster != null && poster.layoutInfo != null && editable) {
            List<PosterNode> nodes = poster.layoutInfo.nodes;
            for (PosterNode node : nodes) {
                if (node.type == 0 && node.layoutParams.controlFlag == 4) {
                    return node;
                }
            }
        }
        return null;
    }

    /**
     * Set by adds, removals, reorders, drags, transforms, refreshes and text edits; cleared only
     * by clearPoster and at the end of setPoster.
     */
    public boolean isContentChanged() {
        return this.contentChanged;
    }

    /**
     * Matches with Objects.equals, so the result depends on PosterNode's equals; the first match
     * is returned.
     */
    public View findViewForNode(PosterNode node) {
        int childCount = this.getChildCount();

        for (int i = 0; i < childCount; ++i) {
            View childAt = this.getChildAt(i);
            PosterLayout.PosterLayoutParams layoutParams =
                    (PosterLayout.PosterLayoutParams) childAt.getLayoutParams();
            if (Objects.equals(layoutParams.node, node)) {
                return childAt;
            }
        }

        return null;
    }

    /**
     * Takes effect from the next touch event and does not change the current selection.
     */
    public void setEditable(boolean editable) {
        this.editable = editable;
    }

    /**
     * Adding a listener that is already registered has no effect.
     */
    public void addListener(PosterLayoutListener listener) {
        if (this.listeners.contains(listener)) {
            return;
        }
        this.listeners.add(listener);
    }

    public void removeListener(PosterLayoutListener listener) {
        this.listeners.remove(listener);
    }

    public void setClear(boolean clear) {

    }

    /**
     * Every callback has an empty default, so implementers override only the ones they need. Index
     * arguments are child indices at the moment of the call.
     */
    public interface PosterLayoutListener {
        default void onViewReordered(View view, int oldIndex, int newIndex, PosterItem poster, PosterNode node) {
        }

        default void onViewAdded(View view, PosterItem poster, PosterNode node, int index) {
        }

        default void onViewPressed(View view, PosterItem poster, PosterNode node) {
        }

        default void onViewDeleted(View view, PosterItem poster, PosterNode node) {
        }

        default void onViewSelected(View view, PosterItem poster, PosterNode node, int index) {
        }

        default void onBackgroundStateChanged(View view, PosterItem poster, PosterNode node, int index, boolean isBackground) {
        }

        default void onViewTransformed(View view, PosterItem poster, PosterNode node, int index) {
        }

        default void onViewRemoved(View view, PosterNode node) {
        }
    }

    /**
     * Carries the model node for a child. The constructors leave node null, so whoever creates a
     * child must set it before the child is measured, laid out or touched.
     */
    public static class PosterLayoutParams extends android.widget.FrameLayout.LayoutParams {
        public PosterNode node;

        public PosterLayoutParams(Context context, AttributeSet attrs) {
            super(context, attrs);
        }

        public PosterLayoutParams(int width, int height) {
            super(width, height);
        }
    }
}
