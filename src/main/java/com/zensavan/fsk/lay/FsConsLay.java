/*
 * Builds ConstraintLayout layout params through chained setters that each return this object, then
 * adds a view to a ConstraintLayout with them. The edge setters take a view id whose sign picks
 * the anchor side: a positive id links to the same side, and a negative id links to the opposite
 * side of the view with the absolute id. The atBox family pins the remaining edges to the parent
 * and sets margins, the chain setters set style, bias and weight, and the two add methods end the
 * sequence by attaching the view.
 */
package com.zensavan.fsk.lay;

import android.graphics.Rect;
import android.view.View;

import androidx.constraintlayout.widget.ConstraintLayout;

/**
 * Link arguments: a positive id attaches to the same side of that view,
 * a negative id attaches to the opposite side of the view with the id's absolute value.
 */
public abstract class FsConsLay extends ConstraintLayout.LayoutParams
{
	/**
	 * MATCH_CONSTRAINT is 0, so the view's size along that axis comes from its constraints, and
	 * the view needs links on both sides of that axis to get a size.
	 */
	public static final int MATCH = ConstraintLayout.LayoutParams.MATCH_CONSTRAINT;
	public static final int WRAP = ConstraintLayout.LayoutParams.WRAP_CONTENT;
	public FsConsLay()
	{
		// Both axes default to MATCH, so a view built with this constructor relies on its
		// constraints for both width and height.
		super(MATCH, MATCH);
	}
	public FsConsLay(int width, int height)
	{
		super(width, height);
	}
	//#################### baseLinkTo ######################
	public final FsConsLay atTop(int topLink, int margin)
	{
		// For example, topLink 5 sets topToTop = 5, and topLink -5 sets topToBottom = 5, which
		// places this view below view 5; 0 is PARENT_ID, so it links to the parent's top.
		if (topLink < 0)
		{
			this.topToBottom = -topLink;
		}
		else
		{
			this.topToTop = topLink;
		}
		this.topMargin = margin;
		return this;
	}
	public final FsConsLay atBottom(int bottomLink, int margin)
	{
		if (bottomLink < 0)
		{
			this.bottomToTop = -bottomLink;
		}
		else
		{
			this.bottomToBottom = bottomLink;
		}
		this.bottomMargin = margin;
		return this;
	}
	public final FsConsLay atEnd(int endLink, int margin)
	{
		if (endLink < 0)
		{
			this.endToStart = -endLink;
		}
		else
		{
			this.endToEnd = endLink;
		}
		// Unlike the direct topMargin and bottomMargin writes above, setMarginEnd stores an end
		// margin that follows the layout direction.
		this.setMarginEnd(margin);
		return this;
	}
	public final FsConsLay atStart(int startLink, int margin)
	{
		if (startLink < 0)
		{
			this.startToEnd = -startLink;
		}
		else
		{
			this.startToStart = startLink;
		}
		this.setMarginStart(margin);
		return this;
	}
	/**
	 * Pins all four edges to the parent and leaves the margins untouched; with the default MATCH
	 * size, the view fills the parent.
	 */
	public final FsConsLay atBox()
	{
		this.topToTop = ConstraintLayout.LayoutParams.PARENT_ID;
		this.startToStart = ConstraintLayout.LayoutParams.PARENT_ID;
		this.bottomToBottom = ConstraintLayout.LayoutParams.PARENT_ID;
		this.endToEnd = ConstraintLayout.LayoutParams.PARENT_ID;
		return this;
	}
	public final FsConsLay atBox(int margin)
	{
		this.topToTop = ConstraintLayout.LayoutParams.PARENT_ID;
		this.startToStart = ConstraintLayout.LayoutParams.PARENT_ID;
		this.bottomToBottom = ConstraintLayout.LayoutParams.PARENT_ID;
		this.endToEnd = ConstraintLayout.LayoutParams.PARENT_ID;
		// setMargins sets the left and right margins rather than start and end.
		this.setMargins(margin, margin, margin, margin);
		return this;
	}
	public final FsConsLay atBox(int left, int top, int right, int bottom)
	{
		this.topToTop = ConstraintLayout.LayoutParams.PARENT_ID;
		this.startToStart = ConstraintLayout.LayoutParams.PARENT_ID;
		this.bottomToBottom = ConstraintLayout.LayoutParams.PARENT_ID;
		this.endToEnd = ConstraintLayout.LayoutParams.PARENT_ID;
		this.setMargins(left, top, right, bottom);
		return this;
	}
	public final FsConsLay atBox(Rect margin)
	{
		this.topToTop = ConstraintLayout.LayoutParams.PARENT_ID;
		this.startToStart = ConstraintLayout.LayoutParams.PARENT_ID;
		this.bottomToBottom = ConstraintLayout.LayoutParams.PARENT_ID;
		this.endToEnd = ConstraintLayout.LayoutParams.PARENT_ID;
		// A null Rect keeps the current margins, while the parent links still apply.
		if (margin != null)
		{
			this.setMargins(margin.left, margin.top, margin.right, margin.bottom);
		}
		return this;
	}
	/**
	 * Links the top edge by the signed id rule and pins the other three edges to the parent, so
	 * with MATCH height the view spans from that anchor down to the parent's bottom.
	 */
	public final FsConsLay atBoxVerBottom(int topLink, int left, int top, int right, int bottom)
	{
		if (topLink < 0)
		{
			this.topToBottom = -topLink;
		}
		else
		{
			this.topToTop = topLink;
		}
		this.bottomToBottom = ConstraintLayout.LayoutParams.PARENT_ID;
		this.startToStart = ConstraintLayout.LayoutParams.PARENT_ID;
		this.endToEnd = ConstraintLayout.LayoutParams.PARENT_ID;
		this.setMargins(left, top, right, bottom);
		return this;
	}
	/**
	 * Mirror of atBoxVerBottom: the bottom edge follows the signed id, while top, start and end
	 * are pinned to the parent.
	 */
	public final FsConsLay atBoxVerTop(int left, int top, int right, int bottom, int bottomLink)
	{
		if (bottomLink < 0)
		{
			this.bottomToTop = -bottomLink;
		}
		else
		{
			this.bottomToBottom = bottomLink;
		}
		this.topToTop = ConstraintLayout.LayoutParams.PARENT_ID;
		this.startToStart = ConstraintLayout.LayoutParams.PARENT_ID;
		this.endToEnd = ConstraintLayout.LayoutParams.PARENT_ID;
		this.setMargins(left, top, right, bottom);
		return this;
	}
	/**
	 * Both vertical edges follow signed ids; for example, topLink -3 and bottomLink -7 place the
	 * view between the bottom of view 3 and the top of view 7, while start and end stay on the
	 * parent.
	 */
	public final FsConsLay atBoxVerCenter(int topLink, int left, int top, int right, int bottom, int bottomLink)
	{
		if (topLink < 0)
		{
			this.topToBottom = -topLink;
		}
		else
		{
			this.topToTop = topLink;
		}
		this.startToStart = ConstraintLayout.LayoutParams.PARENT_ID;
		this.endToEnd = ConstraintLayout.LayoutParams.PARENT_ID;
		if (bottomLink < 0)
		{
			this.bottomToTop = -bottomLink;
		}
		else
		{
			this.bottomToBottom = bottomLink;
		}
		this.setMargins(left, top, right, bottom);
		return this;
	}
	/**
	 * Parameters come in the order left, top, bottom, right and are passed to setMargins by name,
	 * so the caller's fourth argument is the right margin.
	 */
	public final FsConsLay atBoxHorEnd(int startLink, int left, int top, int bottom, int right)
	{
		if (startLink < 0)
		{
			this.startToEnd = -startLink;
		}
		else
		{
			this.startToStart = startLink;
		}
		this.topToTop = ConstraintLayout.LayoutParams.PARENT_ID;
		this.bottomToBottom = ConstraintLayout.LayoutParams.PARENT_ID;
		this.endToEnd = ConstraintLayout.LayoutParams.PARENT_ID;
		this.setMargins(left, top, right, bottom);
		return this;
	}
	/**
	 * Uses the same parameter order as atBoxHorEnd; the end edge follows the signed id, while
	 * start, top and bottom are pinned to the parent.
	 */
	public final FsConsLay atBoxHorLeft(int left, int top, int bottom, int right, int endLink)
	{
		if (endLink < 0)
		{
			this.endToStart = -endLink;
		}
		else
		{
			this.endToEnd = endLink;
		}
		this.topToTop = ConstraintLayout.LayoutParams.PARENT_ID;
		this.bottomToBottom = ConstraintLayout.LayoutParams.PARENT_ID;
		this.startToStart = ConstraintLayout.LayoutParams.PARENT_ID;
		this.setMargins(left, top, right, bottom);
		return this;
	}
	/**
	 * Horizontal counterpart of atBoxVerCenter: start and end follow signed ids, while top and
	 * bottom stay on the parent.
	 */
	public final FsConsLay atBoxHorCenter(int startLink, int left, int top, int bottom, int right, int endLink)
	{
		if (startLink < 0)
		{
			this.startToEnd = -startLink;
		}
		else
		{
			this.startToStart = startLink;
		}
		this.topToTop = ConstraintLayout.LayoutParams.PARENT_ID;
		this.bottomToBottom = ConstraintLayout.LayoutParams.PARENT_ID;
		if (endLink < 0)
		{
			this.endToStart = -endLink;
		}
		else
		{
			this.endToEnd = endLink;
		}
		this.setMargins(left, top, right, bottom);
		return this;
	}
	//#################### chain ######################
	public final FsConsLay atVerticalChainOfSpread()
	{
		// ConstraintLayout reads the chain style from the chain's head, the first view along the
		// axis, so setting it on other members has no effect.
		this.verticalChainStyle = ConstraintLayout.LayoutParams.CHAIN_SPREAD;
		return this;
	}
	public final FsConsLay atVerticalChainOfInside()
	{
		this.verticalChainStyle = ConstraintLayout.LayoutParams.CHAIN_SPREAD_INSIDE;
		return this;
	}
	public final FsConsLay atVerticalChainOfPacked()
	{
		this.verticalChainStyle = ConstraintLayout.LayoutParams.CHAIN_PACKED;
		return this;
	}
	/**
	 * Bias runs from 0 to 1: 0.5 centres the view between its two vertical anchors, and 0 pushes
	 * it against the top one.
	 */
	public final FsConsLay atVerticalBias(float bias)
	{
		this.verticalBias = bias;
		return this;
	}
	/**
	 * Weight splits leftover space among chain members whose height is MATCH; a view with weight 2
	 * gets twice the share of one with weight 1.
	 */
	public final FsConsLay atVerticalWeight(float weight)
	{
		this.verticalWeight = weight;
		return this;
	}
	public final FsConsLay atHorizontalChainOfSpread()
	{
		this.horizontalChainStyle = ConstraintLayout.LayoutParams.CHAIN_SPREAD;
		return this;
	}
	public final FsConsLay atHorizontalChainOfInside()
	{
		this.horizontalChainStyle = ConstraintLayout.LayoutParams.CHAIN_SPREAD_INSIDE;
		return this;
	}
	public final FsConsLay atHorizontalChainOfPacked()
	{
		this.horizontalChainStyle = ConstraintLayout.LayoutParams.CHAIN_PACKED;
		return this;
	}
	public final FsConsLay atHorizontalBias(float bias)
	{
		this.horizontalBias = bias;
		return this;
	}
	public final FsConsLay atHorizontalWeight(float weight)
	{
		this.horizontalWeight = weight;
		return this;
	}
	//###################### fun ########################
	public final void ofViewToRoot(View view, ConstraintLayout root)
	{
		// Adds the view to root with this object as its layout params, so the setters are expected
		// to run before this call.
		root.addView(view, this);
	}
	public final void ofViewToRootAtIndex(View view, ConstraintLayout root, int index)
	{
		// The index is the position among root's children; as in ViewGroup.addView, -1 appends the
		// view.
		root.addView(view, index, this);
	}
}
