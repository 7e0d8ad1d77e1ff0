// Stand-in for the cocos2d engine (not the real engine): the sequence action.
package n.a.a.d;

import n.a.a.a_2;

/** Runs actions one after the other on the same target; time left over by one goes to the next. */
public class l_2 extends a_2 {
    private final a_2[] steps;
    private int index;

    private l_2(a_2[] steps) {
        super(total(steps));
        this.steps = steps.clone();
    }

    public static l_2 actions(a_2... steps) {
        return new l_2(steps);
    }

    private static float total(a_2[] steps) {
        float d = 0f;
        for (a_2 s : steps)
            d += s.getDuration();
        return d;
    }

    @Override
    public void startWithTarget(n.a.h.h_2 target) {
        super.startWithTarget(target);
        index = 0;
        if (steps.length > 0)
            steps[0].startWithTarget(target);
    }

    @Override
    public float step(float dt) {
        float left = dt;
        while (index < steps.length) {
            left = steps[index].step(left);
            if (!steps[index].isDone())
                return 0f;
            index++;
            if (index < steps.length)
                steps[index].startWithTarget(target);
        }
        return left;
    }

    @Override
    public boolean isDone() {
        return index >= steps.length;
    }

    /**
     * Empty in this stub; cocos2d's sequence drives its actions from update(t), while here only
     * step advances them.
     */
    @Override
    protected void update(float t) {
    }
}
