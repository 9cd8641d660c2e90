/*
 * Shared Compose pieces for the screens: a titled card, ring and bar progress indicators, a stat
 * tile, a bar chart, a macro line and a mood picker. Both progress indicators clamp to 0..1 before
 * animating with animateFloatAsState, so callers may pass raw ratios above 1. Colours are passed
 * in, and each background uses the same colour at lower alpha.
 */
package com.nortadex.app.ui.components

import androidx.compose.animation.core.animateFloatAsState
import androidx.compose.foundation.Canvas
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Card
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Surface
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.StrokeCap
import androidx.compose.ui.graphics.drawscope.Stroke
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp

/** A titled card; action sits at the right of the title. */
@Composable
fun SectionCard(
    title: String,
    subtitle: String? = null,
    action: (@Composable () -> Unit)? = null,
    content: @Composable ColumnScope.() -> Unit,
) {
    Card(shape = RoundedCornerShape(20.dp), modifier = Modifier.fillMaxWidth()) {
        Column(Modifier.padding(16.dp)) {
            Row(verticalAlignment = Alignment.CenterVertically) {
                // Weight 1 on the title column pushes the action to the right edge.
                Column(Modifier.weight(1f)) {
                    Text(title, style = MaterialTheme.typography.titleMedium, fontWeight = FontWeight.Bold)
                    if (subtitle != null) {
                        Text(subtitle, style = MaterialTheme.typography.bodySmall, color = MaterialTheme.colorScheme.onSurfaceVariant)
                    }
                }
                action?.invoke()
            }
            Spacer(Modifier.height(10.dp))
            // Content is laid out in the card's column, below a 10 dp gap.
            content()
        }
    }
}

/** A ring filled to progress (0..1, more is drawn full) with content in its centre. */
@Composable
fun RingProgress(
    progress: Float,
    size: Dp,
    strokeWidth: Dp,
    color: Color,
    centerContent: @Composable ColumnScope.() -> Unit,
) {
    // Clamping happens before animating, so 1.4 animates to 1.
    val animated by animateFloatAsState(progress.coerceIn(0f, 1f), label = "ring")
    Box(Modifier.size(size), contentAlignment = Alignment.Center) {
        // The stroke is centred on the arc path, so insetting by half its width keeps it inside
        // size.
        Canvas(Modifier.size(size).padding(strokeWidth / 2)) {
            val stroke = Stroke(strokeWidth.toPx(), cap = StrokeCap.Round)
            // The faint full circle is the track the filled arc is drawn over.
            drawArc(color.copy(alpha = 0.2f), 0f, 360f, false, style = stroke)
            // The arc starts at -90°, the top, and sweeps clockwise; a progress of 0.25 sweeps 90°
            // and ends at the right side.
            drawArc(color, -90f, 360f * animated, false, style = stroke)
        }
        Column(horizontalAlignment = Alignment.CenterHorizontally, content = centerContent)
    }
}

@Composable
fun StatCard(label: String, value: String, unit: String, color: Color, modifier: Modifier = Modifier) {
    // The tile is tinted with the value colour at 12% alpha.
    Surface(modifier, shape = RoundedCornerShape(14.dp), color = color.copy(alpha = 0.12f)) {
        Column(Modifier.padding(10.dp), horizontalAlignment = Alignment.CenterHorizontally) {
            Text(value, style = MaterialTheme.typography.titleMedium, fontWeight = FontWeight.Bold, color = color)
            // An empty unit is left out rather than shown as a blank line.
            if (unit.isNotEmpty()) Text(unit, style = MaterialTheme.typography.labelSmall)
            Text(label, style = MaterialTheme.typography.labelSmall, color = MaterialTheme.colorScheme.onSurfaceVariant)
        }
    }
}

/** One labelled bar per entry, scaled to the larger of the goal and the highest value. */
@Composable
fun BarChart(entries: List<Pair<String, Int>>, goal: Int, color: Color, modifier: Modifier = Modifier) {
    // With goal 10000 and values 8000 and 12000, max is 12000, so the bars fill 0.67 and 1.0. With
    // no entries or all zeros and goal 0, max is 1, so no division by zero.
    val max = maxOf(goal, entries.maxOfOrNull { it.second } ?: 0).coerceAtLeast(1)
    Row(modifier, horizontalArrangement = Arrangement.spacedBy(6.dp), verticalAlignment = Alignment.Bottom) {
        entries.forEach { (label, value) ->
            Column(Modifier.weight(1f).fillMaxHeight(), horizontalAlignment = Alignment.CenterHorizontally, verticalArrangement = Arrangement.Bottom) {
                // weight(1f, fill = false) leaves room for the label underneath. A bar at or over
                // the goal gets full colour, and one below it half alpha.
                Box(
                    Modifier.weight(1f, fill = false).fillMaxWidth().fillMaxHeight(value.toFloat() / max)
                        .clip(RoundedCornerShape(4.dp)).background(if (value >= goal) color else color.copy(alpha = 0.5f))
                )
                Text(label, style = MaterialTheme.typography.labelSmall)
            }
        }
    }
}

@Composable
fun MacroRow(label: String, value: Float, target: Float, color: Color) {
    Row(Modifier.fillMaxWidth().padding(top = 6.dp)) {
        Text(label, style = MaterialTheme.typography.bodyMedium, modifier = Modifier.weight(1f))
        // toInt truncates, so 45.8 of 60 shows as "45 / 60 g".
        Text("${value.toInt()} / ${target.toInt()} g", style = MaterialTheme.typography.bodySmall)
    }
    // 45 of 60 gives 0.75; the bar clamps ratios above 1.
    AnimatedProgressBar(progress = value / target, modifier = Modifier.fillMaxWidth(), color = color, height = 8.dp)
}

/**
 * The emoji at index i stands for mood i + 1.
 */
private val moods = listOf("😞", "😕", "😐", "🙂", "😄")

/** Moods 1 (worst) to 5 (best); the selected one is highlighted. */
@Composable
fun MoodSelector(selected: Int, onSelected: (Int) -> Unit) {
    Row(Modifier.fillMaxWidth(), horizontalArrangement = Arrangement.SpaceEvenly) {
        // Values run 1 to 5, so a selected value of 0, the stored "not logged", highlights none.
        moods.forEachIndexed { index, emoji ->
            val value = index + 1
            Surface(
                onClick = { onSelected(value) },
                shape = RoundedCornerShape(12.dp),
                color = if (value == selected) MaterialTheme.colorScheme.primaryContainer else Color.Transparent,
            ) { Text(emoji, style = MaterialTheme.typography.headlineSmall, modifier = Modifier.padding(8.dp)) }
        }
    }
}

/** A rounded bar filled to progress (0..1, more is drawn full), animated on change. */
@Composable
fun AnimatedProgressBar(progress: Float, modifier: Modifier = Modifier, color: Color, height: Dp) {
    val animated by animateFloatAsState(progress.coerceIn(0f, 1f), label = "bar")
    // A corner radius of half the height rounds both ends fully; the inner box fills the animated
    // fraction of the width.
    Box(modifier.height(height).clip(RoundedCornerShape(height / 2)).background(color.copy(alpha = 0.2f))) {
        Box(Modifier.fillMaxWidth(animated).fillMaxHeight().background(color))
    }
}
