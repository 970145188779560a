/*
 * An ImageView that turns a touch-down inside a circle around its center into an angle and passes
 * it to a listener. Size, circle radius and margin come from XML attributes or from
 * initCircleGroupButton; either way the origin is set to the center of the content plus the
 * margin, and onMeasure sizes the view to match. onTouchEvent checks the touch distance against
 * the radius, angleOfPosition converts the point to radians, and the result goes to the listener
 * registered through setOnToggleCircleGroupClick, which must be set before the first touch inside
 * the circle.
 */
package calvovik.classes;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.PointF;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.ImageView;

import calvovik.singfanble_and.R;

public class CircleGroupButton extends ImageView{

    private float		_valid_radius;		//可控制的半径大小
    private float 		_width;				//整个图片的宽度
    private float		_height;			//整个图片的高度
    /**
     * Margin added on every side, so the view is wider and taller by twice this value.
     */
    private int		over_endge;			//超出边界的部分
    private boolean canControl=true;
    private float _touch_angle;				//当前触控的弧度数(0~2PI)
    private PointF _orig = new PointF();	//原点位置坐标

    public CircleGroupButton(Context context) {
        super(context);
    }
    public CircleGroupButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        TypedArray typeArray=context.obtainStyledAttributes(attrs,R.styleable.CircleGroupButton);
        _valid_radius=typeArray.getFloat(R.styleable.CircleGroupButton_valid_radius,1.0f);
        _width=typeArray.getFloat(R.styleable.CircleGroupButton_button_width,1.0f);
        _height=typeArray.getFloat(R.styleable.CircleGroupButton_button_height,1.0f);
        over_endge=(int)typeArray.getFloat(R.styleable.CircleGroupButton_over_dege,0.0f);
        _orig.x = (float) (_width/2.0)+over_endge;
        _orig.y = (float) (_height/2.0)+over_endge;
        typeArray.recycle();
    }
    public void initCircleGroupButton(float radius_a,float width_a,float height_a,int over_endge_a){
        _valid_radius=radius_a;
        _width=width_a;
        _height=height_a;
        over_endge=over_endge_a;
        _orig.x = (float) (_width/2.0)+over_endge;
        _orig.y = (float) (_height/2.0)+over_endge;
    }

    @Override
    protected void  onMeasure(int widthMeasureSpec,int heightMeasureSpec){
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // The parent's measure result is replaced: content 100 by 80 with margin 10 gives 120 by
        // 100.
        setMeasuredDimension((int) (_width+over_endge*2),(int)(_height+over_endge*2));
    }

    private boolean samesign(float x,double y){
        return (x<=0 && y<=0) || (x>=0 && y>=0);
    }

    private float angleOfPosition(PointF position)
    {
        float rx = position.x - _orig.x;
        // Screen y grows downward, so it is negated to make angles run counterclockwise with up as
        // positive.
        float ry = -(position.y - _orig.y);
        float angle = (float) Math.atan(ry/rx);
        // atan only returns -π/2 to π/2; if its cosine or sine sign disagrees with rx or ry, the
        // point lies in the opposite half and π is added. Example: rx=-1, ry=-1 gives atan(1)=π/4,
        // the cosine is positive while rx is negative, so the angle becomes 5π/4.
        boolean xsigned=samesign(rx, Math.cos(angle));
        boolean ysigned=samesign(ry,Math.sin(angle));
        if((!xsigned) || (!ysigned)){
            angle += Math.PI;
        }
        // Folds negative results into 0 to 2π, for example -π/4 becomes 7π/4.
        if(angle<0){
            angle =(float) (angle+Math.PI*2);
        }
        return angle;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event){
        // Only ACTION_DOWN is acted on; moves and releases are ignored.
        if(canControl){
            switch(event.getAction())
            {
                case MotionEvent.ACTION_DOWN:
                    PointF ptCurr = new PointF();
                    ptCurr.set(event.getX(), event.getY());

                    float distance= (float) Math.sqrt((ptCurr.x- _orig.x)*(ptCurr.x- _orig.x) + (ptCurr.y- _orig.y)*(ptCurr.y- _orig.y));
                    if (distance<= _valid_radius) {
                        _touch_angle = angleOfPosition(ptCurr);
                        this.mListener.OnToggleCircleGroupClick(_touch_angle);
                    }
                    break;
            }
        }
        // Returns true even when control is off, so the view consumes every touch.
        return true;
    }
    public boolean isCanControl() {
        return canControl;
    }


    public void setCanControl(boolean canControl) {
        this.canControl = canControl;
    }

    private OnToggleCircleGroupClickListener mListener;
    public void setOnToggleCircleGroupClick(OnToggleCircleGroupClickListener listener) {
        this.mListener = listener;
    }

}
