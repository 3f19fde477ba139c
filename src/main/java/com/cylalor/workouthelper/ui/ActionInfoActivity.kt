package com.cylalor.workouthelper.ui

import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity
import androidx.fragment.app.FragmentTransaction
import actioninfo.ActionInfoFragment
import com.google.gson.avo.ActionListVo
import com.google.gson.avo.WorkoutVo
import init.ActivityInitializer
import com.seltavio.dalnolor.R

class ActionInfoActivity : AppCompatActivity() {
    private var workoutData: WorkoutVo? = null
    private var actionData: ActionListVo? = null
    private lateinit var infoFragment: ActionInfoFragment
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_action_info)
        showActionInfo()
    }

    open fun createInfoFragment(): ActionInfoFragment {
        return ActionInfoFragment()
    }

    fun showActionInfo() {
        ActivityInitializer.setup(this)
        actionData = intent.getSerializableExtra("action_data") as ActionListVo?
        workoutData = intent.getSerializableExtra("workout_data") as WorkoutVo?
        if (actionData != null) {
            infoFragment = createInfoFragment()
            val args = Bundle()
            args.putSerializable("action_data", actionData)
            args.putSerializable("workout_data", workoutData)
            infoFragment.arguments = args
            val fragmentTransaction: FragmentTransaction = supportFragmentManager.beginTransaction()
            fragmentTransaction.replace(R.id.container, infoFragment)
            fragmentTransaction.commit()
        }
    }
}
