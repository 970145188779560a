package calvovik.classes;

/**
 * Told by CircleGroupButton where a touch inside its valid radius fell, as an angle in radians
 * (0 to 2PI, counter-clockwise from the right).
 */
public interface OnToggleCircleGroupClickListener {
	void OnToggleCircleGroupClick(float angle);
}
