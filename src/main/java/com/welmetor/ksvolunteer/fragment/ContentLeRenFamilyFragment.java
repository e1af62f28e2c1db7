/*
 * A menu screen for the "乐仁家庭" page, with six rows, each bound to a string-array resource.
 * onCreateView inflates the layout, then findView binds the header and rows, then fillData loads
 * the arrays and shows three of their sizes as counts. Tapping a row sends that row's array to
 * OrganizationDetailActivity. Tapping the left header button asks the host activity to open its
 * side menu.
 */
package com.welmetor.ksvolunteer.fragment;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.welmetor.ksvolunteer.R;
import com.welmetor.ksvolunteer.activity.OrganizationDetailActivity;

/**
 * 乐仁
 * 
 */
public class ContentLeRenFamilyFragment extends Fragment implements
	View.OnClickListener {

    private FrameLayout flleft;
    private ImageView ivLeft;
    private TextView tv_title;
    private RelativeLayout rlAssociationBranch;
    private RelativeLayout rlTownArea;
    private RelativeLayout rlServiceTeam;
    private RelativeLayout rlSysteml;
    private RelativeLayout rlCompany;
    private RelativeLayout rlProfessionalVolunteersGroup;

    private TextView tvAssociationBranchCount;
    private TextView tvServiceTeamCount;
    private TextView tvServiceCount;

    private String[] strAssociationBranch;
    private String[] strTownArea;
    private String[] strServiceTeam;
    private String[] strSysteml;
    private String[] strCompany;
    private String[] strProfessionalVolunteersGroup;

    /**
     * Set to the host activity in onCreateView and used as the source Context for the
     * detail-screen Intents.
     */
    private Context context;

    // get screen width
    private static int screenWidth = 0;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
	    Bundle savedInstanceState) {
	// Inflated with no parent, so the layout is not attached here; the fragment framework adds the
	// returned view.
	View view = inflater.inflate(R.layout.frag_leren_family, null);
	screenWidth = getActivity().getWindowManager().getDefaultDisplay()
		.getWidth();
	context = getActivity();
	// findView must run before fillData, because fillData sets listeners and text on the fields
	// that findView assigns.
	findView(view);
	fillData();

	return view;
    }

    /**
     * Binds the header and six row views by id from the inflated layout. It also fills in the
     * header itself: menu icon, title, and a click listener on the left button.
     */
    public void findView(View view) {

	flleft = (FrameLayout) view.findViewById(R.id.flleft);
	ivLeft = (ImageView) view.findViewById(R.id.ivLeft);
	tv_title = (TextView) view.findViewById(R.id.tv_title);
	flleft.setOnClickListener(this);
	ivLeft.setBackgroundResource(R.drawable.ic_top_menulist);
	tv_title.setText("乐仁家庭");

	rlAssociationBranch = (RelativeLayout) view
		.findViewById(R.id.rlAssociationBranch);
	rlServiceTeam = (RelativeLayout) view.findViewById(R.id.rlServiceTeam);
	rlTownArea = (RelativeLayout) view.findViewById(R.id.rlTownArea); // 镇区志愿者行政组织
	rlSysteml = (RelativeLayout) view.findViewById(R.id.rlSysteml);
	rlCompany = (RelativeLayout) view.findViewById(R.id.rlCompany);
	rlProfessionalVolunteersGroup = (RelativeLayout) view
		.findViewById(R.id.rlProfessionalVolunteersGroup);

	tvAssociationBranchCount = (TextView) view
		.findViewById(R.id.tvAssociationBranchCount);
	tvServiceTeamCount = (TextView) view
		.findViewById(R.id.tvServiceTeamCount);
	tvServiceCount = (TextView) view.findViewById(R.id.tvServiceCount);
    }

    /**
     * Loads the six string arrays and shows counts for only three of them: association branches,
     * service teams and professional groups. Town area, system and company get no count view.
     */
    public void fillData() {
	rlAssociationBranch.setOnClickListener(this);
	rlServiceTeam.setOnClickListener(this);
	rlTownArea.setOnClickListener(this);
	rlSysteml.setOnClickListener(this);
	rlCompany.setOnClickListener(this);
	rlProfessionalVolunteersGroup.setOnClickListener(this);

	strAssociationBranch = getResources().getStringArray(
		R.array.kunshan_volunteer_branch);
	strServiceTeam = getResources().getStringArray(R.array.service_team);
	strTownArea = getResources().getStringArray(R.array.town_area);
	strSysteml = getResources().getStringArray(R.array.system);
	strCompany = getResources().getStringArray(R.array.company);
	strProfessionalVolunteersGroup = getResources().getStringArray(
		R.array.professional_volunteers_group);

	// A count is the array's length plus "个"; for example, an array with 12 entries shows "12个".
	tvAssociationBranchCount.setText(strAssociationBranch.length + "个");
	tvServiceTeamCount.setText(strServiceTeam.length + "个");
	tvServiceCount.setText(strProfessionalVolunteersGroup.length + "个");
    }

    @Override
    public void onClick(View v) {
	// A new Intent is built for every click, including clicks that do not use it.
	Intent intent = new Intent();
	switch (v.getId()) {
	case R.id.rlAssociationBranch:
	    // Each row sends its whole string array under the same extra key, "OrganizationDetail", so
	    // the detail screen tells the groups apart only by array content.
	    intent.putExtra("OrganizationDetail", strAssociationBranch);
	    intent.setClass(context, OrganizationDetailActivity.class);
	    startActivity(intent);
	    break;
	case R.id.rlServiceTeam:
	    intent.putExtra("OrganizationDetail", strServiceTeam);
	    intent.setClass(context, OrganizationDetailActivity.class);
	    startActivity(intent);
	    break;
	case R.id.rlTownArea:
	    intent.putExtra("OrganizationDetail", strTownArea);
	    intent.setClass(context, OrganizationDetailActivity.class);
	    startActivity(intent);
	    break;
	case R.id.rlSysteml:
	    intent.putExtra("OrganizationDetail", strSysteml);
	    intent.setClass(context, OrganizationDetailActivity.class);
	    startActivity(intent);
	    break;
	case R.id.rlCompany:
	    intent.putExtra("OrganizationDetail", strCompany);
	    intent.setClass(context, OrganizationDetailActivity.class);
	    startActivity(intent);
	    break;
	case R.id.rlProfessionalVolunteersGroup:
	    intent.putExtra("OrganizationDetail", strProfessionalVolunteersGroup);
	    intent.setClass(context, OrganizationDetailActivity.class);
	    startActivity(intent);
	    break;
	// Casts the host activity to MainActivity to call showLeft(). If the fragment is hosted by any
	// other activity, this throws ClassCastException.
	case R.id.flleft:
	    ((MainActivity) getActivity()).showLeft();
	    break;
	default:
	    break;
	}

    }

    /**
     * Only delegates to the superclass. None of the fields are saved, because onCreateView
     * rebuilds them from resources.
     */
    @Override
    public void onSaveInstanceState(Bundle outState) {
	super.onSaveInstanceState(outState);
    }
}
