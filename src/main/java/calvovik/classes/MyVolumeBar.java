package calvovik.classes;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Path;
import android.graphics.PointF;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.view.MotionEvent;
import android.view.View;

/**
 * A round dial: a touch in the ring between _valid_min_radius and the background radius, within
 * the arc from _start_angle to _end_angle, turns into a value from _min_value (start end) to
 * _max_value (end end). Angles are in degrees, counter-clockwise from the right, as
 * CircleGroupButton measures them.
 */
public class MyVolumeBar extends View {

    private float _min_value;
    private float _max_value;
    private float _current_value;
    private float _start_angle;			//起始角度(度)
    private float _end_angle;			//终止角度(度)
    private float _control_radius;		//滑钮所在圆环的半径
    private float _bg_radius;			//背景圆半径,滑动区域的最大半径
    private float _valid_min_radius;	//有效区起始位置(内径)
    private float _control_width;		//滑钮的宽度
    private int over_endge;				//超出边界的部分
    private int edge_width;				//背景圆外感应的宽度
    private Drawable _bg_drawable;
    private Drawable _control_drawable;
    private Drawable _content_drawable;
    private boolean canControl = true;
    private boolean _touched;			//本次按下后是否改变过值
    private PointF _orig = new PointF();	//原点位置坐标

    private OnToggleVolumeChangeListener mChangeListener;
    private OnToggleVolumeChangeListener mSendListener;

    /** Sizes stay at zero until initMyVolumeBar runs. */
    public MyVolumeBar(Context context) {
        super(context);
    }

    /**
     * The centre is given without the margin; with hasEdge the view grows by over_endge on each
     * side (centre 258 with margin 12 lies at 270) and touches count edge_width past the
     * background radius.
     */
    public void initMyVolumeBar(float min_value, float max_value, float center_x, float center_y,
            float start_angle, float end_angle, float control_radius, float bg_radius,
            float valid_min_radius, float control_width, int bg_id, int control_id, int content_id,
            boolean hasEdge, int over_endge_a, int edge_width_a) {
        _min_value = min_value;
        _max_value = max_value;
        _current_value = min_value;
        _start_angle = start_angle;
        _end_angle = end_angle;
        _control_radius = control_radius;
        _bg_radius = bg_radius;
        _valid_min_radius = valid_min_radius;
        _control_width = control_width;
        over_endge = hasEdge ? over_endge_a : 0;
        edge_width = hasEdge ? edge_width_a : 0;
        _orig.x = center_x + over_endge;
        _orig.y = center_y + over_endge;
        _bg_drawable = getContext().getDrawable(bg_id);
        _control_drawable = getContext().getDrawable(control_id);
        _content_drawable = getContext().getDrawable(content_id);
        invalidate();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        int size = (int) (_bg_radius * 2 + over_endge * 2);
        setMeasuredDimension(size, size);
    }

    private float angleOfValue(float value) {
        return _start_angle + (value - _min_value) / (_max_value - _min_value) * (_end_angle - _start_angle);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (_bg_drawable == null) {
            return;
        }
        RectF bg = new RectF(_orig.x - _bg_radius, _orig.y - _bg_radius, _orig.x + _bg_radius, _orig.y + _bg_radius);
        _bg_drawable.setBounds((int) bg.left, (int) bg.top, (int) bg.right, (int) bg.bottom);
        _bg_drawable.draw(canvas);

        // The content shows only in the wedge swept from the start angle to the current one;
        // the canvas counts angles clockwise, so the signs flip.
        float angle = angleOfValue(_current_value);
        Path wedge = new Path();
        wedge.moveTo(_orig.x, _orig.y);
        wedge.arcTo(bg, -angle, angle - _start_angle);
        wedge.close();
        canvas.save();
        canvas.clipPath(wedge);
        _content_drawable.setBounds(_bg_drawable.getBounds());
        _content_drawable.draw(canvas);
        canvas.restore();

        double rad = Math.toRadians(angle);
        float kx = (float) (_orig.x + _control_radius * Math.cos(rad));
        float ky = (float) (_orig.y - _control_radius * Math.sin(rad));
        float half = _control_width / 2;
        _control_drawable.setBounds((int) (kx - half), (int) (ky - half), (int) (kx + half), (int) (ky + half));
        _control_drawable.draw(canvas);
    }

    /** Turns a touch into a value; false when it lies outside the ring or the arc. */
    private boolean touchToValue(float x, float y) {
        float rx = x - _orig.x;
        // Negated because screen y grows downward.
        float ry = -(y - _orig.y);
        double distance = Math.sqrt(rx * rx + ry * ry);
        if (distance < _valid_min_radius || distance > _bg_radius + edge_width) {
            return false;
        }
        double angle = Math.toDegrees(Math.atan2(ry, rx));
        if (angle < _start_angle) {
            angle += 360;
        }
        if (angle > _end_angle) {
            return false;
        }
        _current_value = (float) (_min_value + (angle - _start_angle) / (_end_angle - _start_angle) * (_max_value - _min_value));
        return true;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (canControl) {
            switch (event.getAction()) {
                case MotionEvent.ACTION_DOWN:
                    _touched = false;
                    // fall through: a press moves the knob as a move does
                case MotionEvent.ACTION_MOVE:
                    if (touchToValue(event.getX(), event.getY())) {
                        _touched = true;
                        invalidate();
                        if (mChangeListener != null) {
                            mChangeListener.OnToggleVolumeChange(_current_value);
                        }
                    }
                    break;
                case MotionEvent.ACTION_UP:
                    if (_touched && mSendListener != null) {
                        mSendListener.OnToggleVolumeChangeToSend(_current_value);
                    }
                    _touched = false;
                    break;
            }
        }
        return true;
    }

    /** Taken only while control is on; values past either end stop there. */
    public void setCurrentValue(float value) {
        if (canControl) {
            _current_value = Math.max(_min_value, Math.min(_max_value, value));
            invalidate();
        }
    }

    public void setCanControl(boolean canControl) {
        this.canControl = canControl;
    }

    public void setOnToggleVolumeChange(OnToggleVolumeChangeListener listener) {
        this.mChangeListener = listener;
    }

    public void setOnToggleVolumeChangeToSend(OnToggleVolumeChangeListener listener) {
        this.mSendListener = listener;
    }
}
